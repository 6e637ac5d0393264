/*
 * Picks the page of a section from the settings: the section fragment by type and template, the
 * login wall by the app's login template, and the not-authorized page. Each branch only forwards
 * the section id and the caller's arguments to the fragment's newInstance.
 */
package com.obvizo.v2.core.common.routes;

import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.data.SettingsConstants;

import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.contact.fragments.ContactListButtonFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListClassicFragment;
import com.obvizo.v2.core.contact.fragments.ContactListClassicFragment;
import com.obvizo.v2.core.widgets.fragments.WidgetsFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListFragment;
import com.obvizo.v2.core.forms.fragments.FormClassicFragment;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassicFragment;
import com.obvizo.v2.core.live.fragments.LiveRadioClassicFragment;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserLoginLongFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserLoginShortFragment;
import com.obvizo.v2.core.users.v1.profile.fragments.ProfileClassicFragment;
import com.obvizo.v2.data.Settings;

/**
 * The fragment of a section, from its type and template
 */
public class FragmentFactory {

    /** The section's fragment, or null when the app has no page for its type and template */
    public static SimpleNavbarFragment createSectionFragment(String sectionId) {
        String type = Settings.getGbsettingsSectionsType(sectionId);
        String template = Settings.getGbsettingsSectionsTemplate(sectionId);
        // The key joins type and template with a slash, e.g. type "contact" with template
        // "buttons" gives "contact/buttons". A null type or template becomes the text "null" in
        // the key and so falls to the default.
        switch (type + "/" + template) {
            case "contact/list":
                return ContactListClassicFragment.newInstance(sectionId);
            case "contact/buttons":
                return ContactListButtonFragment.newInstance(sectionId);
            case "widgets/classic":
                return WidgetsFragment.newInstance(sectionId);
            case "twitter/list":
                return TwitterListFragment.newInstance(sectionId);
            case "form/classic":
                return FormClassicFragment.newInstance(sectionId);
            case "couponing/classic":
                return CouponingListClassicFragment.newInstance(sectionId);
            case "profile/classic":
                return ProfileClassicFragment.newInstance(sectionId);
            case "loyalty/classic":
                return LoyaltyGiftsListFragment.newInstance(sectionId);
            case "bookmark/classic":
                return BookmarkListFragment.newInstance(sectionId);
            case "sounds/podcast":
                // Both sounds templates share one pager fragment and differ only in the template
                // type passed.
                return SoundListPagerFragment.newInstance(sectionId, -1, SettingsConstants.TemplateType.SOUND_LIST_PODCAST);
            case "sounds/soundcloud":
                return SoundListPagerFragment.newInstance(sectionId, -1, SettingsConstants.TemplateType.SOUND_LIST_SOUNDCLOUD);
            case "live/classic":
                return LiveRadioClassicFragment.newInstance(sectionId);
            case "live/liveplus":
                return LivePlusRadioClassicFragment.newInstance(sectionId);
            // Callers must handle null, which also covers a known type with an unknown template,
            // such as "contact/classic".
            default:
                return null;
        }
    }

    /** The login wall of the settings' template ("long" or "short"); "none" for the app's wall, not a section's */
    public static SimpleNavbarFragment createLoginFragment(String sectionId, UserLoginFragment.GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        // Any template other than "short", null included, gets the long wall; calling equals on
        // the literal keeps a null setting from throwing.
        return "short".equals(Settings.getGbsettingsLoginTemplate())
                ? UserLoginShortFragment.newInstance(sectionId, listener, showFragmentNavbar)
                : UserLoginLongFragment.newInstance(sectionId, listener, showFragmentNavbar);
    }

    /** The page over a restricted section that a guest (who skipped the login wall) may not see */
    public static SimpleNavbarFragment createNotAuthorizedFragmentNavbarFragment(String sectionId, boolean showFragmentNavbar,
                                                                                 UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener listener) {
        // The listener is passed through as given.
        return UserNotAuthorizedClassicFragment.newInstance(sectionId, showFragmentNavbar, listener);
    }
}
