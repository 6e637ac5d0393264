/*
 * Maps each getter to one fixed settings key and an English default, and forwards both to the
 * single helper text. Every text is therefore read from the settings on each call, and nothing is
 * cached here. Keys follow no single style (camelCase, snake_case, all-lowercase, upper case), and
 * a translation is found only under the exact spelling passed.
 */
package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * The app's texts: gbsettings.languages.<key> of the settings, else the English default
 */
public class Languages {

    /**
     * Passes the key and the default to Settings unchanged, with no trimming or case folding, so
     * "Play" and "play" would be two different keys.
     */
    private static String text(String key, String english) {
        return Settings.getGbsettingsLanguages(key, english);
    }

    /**
     * Traced: getPlay() calls text("play", "Play"), which becomes
     * Settings.getGbsettingsLanguages("play", "Play").
     */
    public static String getPlay() {
        return text("play", "Play");
    }

    // Twitter

    public static String getFollow() {
        // Each of the Twitter labels has its own key, so translating one leaves the others on
        // their defaults.
        return text("follow", "Follow");
    }

    public static String getFollowers() {
        return text("followers", "Followers");
    }

    public static String getFollowing() {
        return text("following", "Following");
    }

    /**
     * The key is "tweets", not the method's name, so a translation must be stored under "tweets".
     */
    public static String getTweetsString() {
        return text("tweets", "Tweets");
    }

    // Forms

    /** The SimpleDateFormat pattern of the hours; with "a", a 12-hour clock */
    public static String getGB_DATEHOUR() {
        // A translated value is used as the pattern itself, so it must stay a valid date pattern:
        // "HH:mm" gives 14:05 where "h:mm a" gives 2:05 PM.
        return text("GB_DATEHOUR", "HH:mm");
    }

    public static String getFormSent() {
        // The form keys use snake_case, unlike the camelCase user keys that follow.
        return text("form_sent", "Thank you, your form has been sent");
    }

    public static String getFormSendError() {
        return text("form_send_error", "The form could not be sent, please try again");
    }

    // Users: login wall, profile, push settings

    public static String getYes() {
        return text("yes", "Yes");
    }

    public static String getNo() {
        return text("no", "No");
    }

    public static String getCancel() {
        return text("cancel", "Cancel");
    }

    public static String getSave() {
        return text("save", "Save");
    }

    public static String getModify() {
        return text("modify", "Modify");
    }

    public static String getConfirm() {
        return text("confirm", "Confirm");
    }

    public static String getSettings() {
        return text("settings", "Settings");
    }

    public static String getSkip() {
        return text("skip", "Skip");
    }

    public static String getLogin() {
        return text("login", "Log in");
    }

    public static String getLogout() {
        return text("logout", "Log out");
    }

    public static String getSignup() {
        return text("signup", "Sign up");
    }

    public static String getPassword() {
        return text("password", "Password");
    }

    public static String getOldPassword() {
        // The key says oldPassword while the default text says "Current password"; the lookup goes
        // only by the key.
        return text("oldPassword", "Current password");
    }

    public static String getNewPassword() {
        return text("newPassword", "New password");
    }

    public static String getEnterCurrentPass() {
        return text("enterCurrentPass", "Enter your current password");
    }

    public static String getEnterAndConfirmNewPass() {
        return text("enterAndConfirmNewPass", "Enter and confirm the new password");
    }

    public static String getPassNotTheSame() {
        return text("passNotTheSame", "The passwords are not the same");
    }

    public static String getSpacesNotAllowed() {
        // The escaped quotes make the default read: Spaces and ":" are not allowed.
        return text("spacesNotAllowed", "Spaces and \":\" are not allowed");
    }

    public static String getDeleteAccount() {
        return text("deleteAccount", "Delete my account");
    }

    public static String getAccountWillBeDeleted() {
        return text("accountWillBeDeleted", "Your account will be deleted. Continue?");
    }

    public static String getAgreeWithTermsOfService() {
        return text("agreeWithTermsOfService", "By signing up, you agree with the terms of service");
    }

    public static String getTermsOfService() {
        return text("termsOfService", "Terms of service");
    }

    public static String getContactRules() {
        // The key contactRules yields just "Contact" by default.
        return text("contactRules", "Contact");
    }

    public static String getAllowUsersToContactMe() {
        return text("allowUsersToContactMe", "Allow users to contact me");
    }

    public static String getChangeWillTakeEffect() {
        return text("changeWillTakeEffect", "The change will take effect shortly");
    }

    public static String getSigninWithApple() {
        return text("signinWithApple", "Sign in with Apple");
    }

    public static String getNotifications() {
        return text("notifications", "Notifications");
    }

    public static String getPushSettings() {
        return text("pushSettings", "Push notifications");
    }

    public static String getReceivePushNotifications() {
        return text("receivePushNotifications", "Receive push notifications");
    }

    public static String getFillAllFields() {
        return text("fillAllFields", "Please fill in every field");
    }

    // Couponing

    public static String getShare() {
        return text("share", "Share");
    }

    public static String getSomethingWrongHappened() {
        // From here through getNotAuthorized the couponing keys are snake_case, such as
        // "something_wrong_happened".
        return text("something_wrong_happened", "Something went wrong, please try again");
    }

    public static String getComeBackLater() {
        return text("come_back_later", "Come back later");
    }

    public static String getNoCouponsAvailable() {
        return text("no_coupons_available", "No coupons available");
    }

    public static String getNoCouponSaved() {
        return text("no_coupon_saved", "No saved coupons");
    }

    public static String getNoCouponRedeemed() {
        return text("no_coupon_redeemed", "No redeemed coupons");
    }

    public static String getSavedCoupons() {
        return text("saved_coupons", "Saved coupons");
    }

    public static String getHistoricalCoupons() {
        // Same default as getHistory, but under the separate key "historical_coupons", so the two
        // can be translated differently.
        return text("historical_coupons", "History");
    }

    public static String getCouponRedeemed() {
        return text("coupon_redeemed", "Coupon redeemed");
    }

    public static String getSectionNoLongerAvailable() {
        return text("section_no_longer_available", "This section is no longer available");
    }

    public static String getNotAuthorized() {
        return text("not_authorized", "Sign in to see this section");
    }

    // Widgets: newsletter

    public static String getNewsletterSubscribed() {
        // The newsletter keys go back to camelCase.
        return text("newsletterSubscribed", "Thank you, you are subscribed to the newsletter");
    }

    public static String getNewsletterError() {
        return text("newsletterError", "The subscription failed, please check your e-mail address and try again");
    }

    // Loyalty

    public static String getNotRightNow() {
        return text("notRightNow", "Not right now");
    }

    /** [DATE] stands for the date */
    public static String getExpiresOnDate() {
        return text("expiresOnDate", "Expires on [DATE]");
    }

    /** [DATE] stands for the date */
    public static String getRedeemedOnDate() {
        return text("redeemedOnDate", "Redeemed on [DATE]");
    }

    public static String getRewardRedeemed() {
        return text("rewardRedeemed", "Reward redeemed!");
    }

    public static String getHistory() {
        // The key "history" is separate from "historical_coupons", although both defaults read
        // "History".
        return text("history", "History");
    }

    // Comments

    public static String getComments() {
        return text("comments", "Comments");
    }

    public static String getNoComments() {
        return text("noComments", "No comments yet");
    }

    public static String getYourName() {
        return text("yourName", "Your name");
    }

    public static String getYourComment() {
        return text("yourComment", "Your comment");
    }

    public static String getSend() {
        return text("send", "Send");
    }

    public static String getCommentSendError() {
        return text("commentSendError", "The comment could not be sent, please try again");
    }

    // Search and bookmarks

    public static String getNoResults() {
        return text("noResults", "No results");
    }

    public static String getNoFavorites() {
        // The default spells "favourites", while getFavorites uses "Favorites"; the two keys are
        // separate.
        return text("noFavorites", "No favourites yet");
    }

    // Event widgets

    public static String getAllDay() {
        // The key is "allday" in lowercase, not "allDay" as the method's name suggests.
        return text("allday", "All day");
    }

    // Sounds

    public static String getErrorTitle() {
        return text("errorTitle", "Error");
    }

    public static String getFavorites() {
        return text("favorites", "Favorites");
    }

    public static String getFileInCache() {
        // The key says fileInCache, but the default reads "Downloaded file"; only the key decides
        // the lookup.
        return text("fileInCache", "Downloaded file");
    }

    public static String getRemoveFileOrFavorite() {
        return text("removeFileOrFavorite", "Remove the favorite and its downloaded file, or the file only?");
    }

    public static String getDoYouWantToDownloadFile() {
        return text("doYouWantToDownloadFile", "Do you want to download the file to listen to it offline?");
    }

    // Live radio

    public static String getLiveStreamError() {
        // Like every getter here, this one makes a single settings lookup with one key and one
        // English default.
        return text("liveStreamError", "The live stream cannot be played");
    }
}
