/*
 * Builds the header of a Twitter list: profile photo, user name, tweet, follower and following
 * counts, a follow button, and an optional banner image with an overlay effect. Each constructor
 * inflates the layout into the view itself, but child views are only looked up in initUI, so
 * initUI must run before getTopViewSpacing, getPersonalInfoContainer or setTopMargin are used.
 * Until then those return null or fail. Banner visibility, background color, overlay effect and
 * blur are read from Settings under the given settingsName. Tapping the follow button opens a
 * follow URL through an action-view intent.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListBannerCoverCell extends RelativeLayout {

    /**
     * Assigned in initUI; its compound icon switches between the follow and following icons
     * according to the view's selected state.
     */
    private TextView followButton;

    /** LAYOUT CONTAINING THE USER INFO */
    private RelativeLayout viewBannerContainer;
    /** View which content empty space above the twitter photo */
    private FrameLayout topViewSpacing;

    /**
     * Looks up the inflated children and styles them from the arguments and the section settings.
     * Counts arrive as ready-made strings and are shown as given. The follow click listener
     * captures userId and userScreenName, which is why they are final.
     */
    @SuppressWarnings("deprecation")
    public void initUI(Context context, int placeholderPhotoCover, String profilePicture,
            float profilePictureCornerRadius, String userName, int nameColor, Typeface nameFont, int nameSize,
            String nbTweets, String nbFollowers, String nbFollowing, int statsColor, Typeface statsFont, int statsSize,
            int coverSize, int photoSize, int followBtnBgColor, int followBtnWidth, int followBtnTextColor,
            final String userScreenName, final String userId, String settingsName, GBTwitterPageInfos twitterPageInfos) {

        // All four values are keyed by settingsName, so each section can style its banner
        // differently.
        boolean isBannerEnabled = Settings.getGbsettingsSectionsShowBannerBackgroundImage(settingsName);
        int bannerBackground = Settings.getGbsettingsSectionsBannerBackgroundColor(settingsName);
        SettingsConstants.EffectImage effectImage = Settings.getGbsettingsSectionsEffectImage(settingsName);
        boolean isBlurEnabled = Settings.getGbsettingsSectionsBlurEnabled(settingsName);

        RoundedImageView imgProfilePicture = (RoundedImageView) findViewById(R.id.profile_pic);
        TextView txtUserName = (TextView) findViewById(R.id.user_name);
        TextView txtNbTweets = (TextView) findViewById(R.id.tweets_nb);
        TextView txtTweetsTag = (TextView) findViewById(R.id.tweets_str);
        TextView txtNbFollowers = (TextView) findViewById(R.id.followers_nb);
        TextView txtFollowersTag = (TextView) findViewById(R.id.followers_str);
        TextView txtNbFollowing = (TextView) findViewById(R.id.following_nb);
        TextView txtFollowingTag = (TextView) findViewById(R.id.following_str);

        ImageView imgBanner = (ImageView) findViewById(R.id.image_background);
        View viewEffect = (View) findViewById(R.id.view_overlay_effect);
        // Kept in a field because callers reach it through getTopViewSpacing after initUI.
        topViewSpacing = (FrameLayout) findViewById(R.id.layout_top_spacing);
        viewBannerContainer = (RelativeLayout) findViewById(R.id.twitter_banner_container);
        setBackgroundColor(bannerBackground);
        followButton = (TextView) findViewById(R.id.follow_button);
        // Icon side is the follow button height minus the common padding on both sides; for
        // example, a 40 px button with 8 px padding gives a 24 px icon.
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.twitter_photo_follow_button_h) - getResources().getDimensionPixelSize(R.dimen.common_padding) * 2;
        // The follow icon is tinted with the button background color and the following icon with
        // the button text color. Both are rasterized from vector resources.
        BitmapDrawable icon = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.twitter_follow_retina)), null, followBtnBgColor));
        BitmapDrawable iconFollowing = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.twitter_check_following_icon)), null, followBtnTextColor));
        StateListDrawable states = new StateListDrawable();
        // The unselected state shows the follow icon and the selected state shows the check icon.
        // Nothing in this class calls setSelected, so the state depends on the caller.
        states.addState(new int[] {-android.R.attr.state_selected}, icon);
        states.addState(new int[] {android.R.attr.state_selected}, iconFollowing);
        // setCompoundDrawables draws the drawable with the bounds it already has, so without this
        // call the icon would have zero size.
        states.setBounds(0, 0, iconSize, iconSize);
        followButton.setCompoundDrawables(states, null, null, null);
        followButton.setBackground(UiUtils.createFollowButtonBackground(getContext(), followBtnBgColor));
        // Uses the default scaled-pixel unit, independent of the name and stats sizes passed in.
        followButton.setTextSize(16);
        followButton.setClickable(true);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is built from both the id and the screen name at click time and handed
                // to the system as a view action.
                String url = TwitterSharer.getFollowUrlForActionView(userId, userScreenName);
                IntentUtils.doActionView(getContext(), url);
            }
        });

        // fill user infos
        txtUserName.setText(userName);
        txtUserName.setTextSize(nameSize);
        txtUserName.setTextColor(nameColor);
        txtUserName.setTypeface(nameFont);

        txtNbTweets.setText(nbTweets);
        // Each count is drawn 5 units larger than its label; for example, statsSize 12 gives 17
        // for the number and 12 for the tag.
        txtNbTweets.setTextSize(statsSize + 5);
        txtNbTweets.setTextColor(statsColor);
        txtNbTweets.setTypeface(statsFont);

        // Labels come from Languages, so they follow the app language rather than the caller.
        txtTweetsTag.setText(Languages.getTweetsString());
        txtTweetsTag.setTextSize(statsSize);
        txtTweetsTag.setTextColor(statsColor);
        txtTweetsTag.setTypeface(statsFont);

        txtNbFollowers.setText(nbFollowers);
        txtNbFollowers.setTextSize(statsSize + 5);
        txtNbFollowers.setTextColor(statsColor);
        txtNbFollowers.setTypeface(statsFont);

        txtFollowersTag.setText(Languages.getFollowers());
        txtFollowersTag.setTextSize(statsSize);
        txtFollowersTag.setTextColor(statsColor);
        txtFollowersTag.setTypeface(statsFont);

        txtNbFollowing.setText(nbFollowing);
        txtNbFollowing.setTextColor(statsColor);
        txtNbFollowing.setTextSize(statsSize + 5);
        txtNbFollowing.setTypeface(statsFont);

        txtFollowingTag.setText(Languages.getFollowing());
        txtFollowingTag.setTextSize(statsSize);
        txtFollowingTag.setTextColor(statsColor);
        txtFollowingTag.setTypeface(statsFont);

        // loading of profile picture
        imgProfilePicture.setImageRadius(profilePictureCornerRadius);
        // Loads the remote profile picture into the rounded view whose radius was set on the line
        // before.
        DataManager.instance().loadItemImage(profilePicture, imgProfilePicture, null);

        // Padding of the banner container, without bottom padding
        int padding = getResources().getDimensionPixelSize(R.dimen.twitter_banner_padding_cover);
        // Bottom padding is 0, so the container meets the content below without a gap.
        viewBannerContainer.setPadding(padding, padding, padding, 0);
        // The localized label is upper-cased. Its text shares followBtnBgColor with the follow
        // icon.
        followButton.setText(Languages.getFollow().toUpperCase());
        followButton.setTextColor(followBtnBgColor);

        // When enabled, the banner is always shown, but an image is only loaded when page infos
        // exist. The blur flag from settings is passed through to the loader.
        if (isBannerEnabled) {
            imgBanner.setVisibility(View.VISIBLE);
            if(twitterPageInfos != null)
                DataManager.instance().loadItemImage(twitterPageInfos.getBannerImage(), imgBanner, null, false, true, isBlurEnabled);
        } else {
            // GONE removes the banner from layout entirely, so it takes no space.
            imgBanner.setVisibility(View.GONE);
        }

        //Add effect on Twitter Banner
        switch (effectImage) {
            // OPACITY tints the overlay with a fixed color resource and GRADIENT uses a gradient
            // drawable. Any other effect clears the overlay background and hides it.
            case OPACITY:
                viewEffect.setBackgroundColor(getResources().getColor(R.color.overlay_effect_opacity_color));
                viewEffect.setVisibility(View.VISIBLE);
                break;
            case GRADIENT:
                viewEffect.setBackgroundResource(R.drawable.twitter_list_photo_cover_gradient);
                viewEffect.setVisibility(View.VISIBLE);
                break;
            default:
                viewEffect.setBackground(null);
                viewEffect.setVisibility(View.GONE);
        }

    }

    /**
     * All three constructors inflate the same layout with this as the attached parent, so the ids
     * used by initUI exist right after construction.
     */
    public TwitterListBannerCoverCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
    }

    public TwitterListBannerCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
    }

    public TwitterListBannerCoverCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
    }

    public FrameLayout getTopViewSpacing() {
        return topViewSpacing;
    }

    /**
     * Overwrites only the top margin of the info container and reapplies the params so a new
     * layout pass picks it up. This needs initUI first, and the container's parent must use
     * RelativeLayout params.
     */
    public void setTopMargin(int value) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getPersonalInfoContainer().getLayoutParams();
        params.topMargin = value;
        getPersonalInfoContainer().setLayoutParams(params);
    }

    public View getPersonalInfoContainer() {
        return viewBannerContainer;
    }


    /**
     * Passes touches straight to RelativeLayout without changing dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
