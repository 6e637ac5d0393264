/*
 * Builds the detail page for a single SoundCloud sound: a cover image over the section background,
 * a rounded card, the title, and a row of play count, like count, duration and age labels.
 * newInstance stores the section id and the sound's id in the arguments bundle. recoverBundle
 * reads them back and fetches the sound object from DataManager's detail cache by that id.
 * onCreateView relies on mSectionId and mSound having been filled this way. It styles the text
 * from the section's detail font and color settings.
 */
package com.obvizo.v2.core.sounds.detail.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.data.Settings;

public class SoundCloudDetailFragment extends Fragment {

    private String mSectionId;
    private String mSoundId;
    /**
     * Not kept in the bundle; it is resolved from the cache by mSoundId every time recoverBundle
     * gets a non-null bundle.
     */
    private GBSoundCloud mSound;

    /**
     * Reads the section and sound ids from the given bundle, which callers pass in from
     * getArguments(). With a null bundle all three fields keep their current values, so they stay
     * null if they were never set.
     */
    private void recoverBundle(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            mSectionId = savedInstanceState.getString("section_id");
            mSoundId = savedInstanceState.getString("sound");

            mSound = (GBSoundCloud) DataManager.instance().getItemFromCacheForDetails(mSoundId);
        }
    }

    public SoundCloudDetailFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Only the sound's id goes into the arguments, under the key "sound", so the item must already
     * be in DataManager's detail cache for recoverBundle to find it. item must be non-null because
     * getId is called on it.
     */
    public static SoundCloudDetailFragment newInstance(String sectionId, GBSoundCloud item) {
        SoundCloudDetailFragment fragment = new SoundCloudDetailFragment();
        Bundle args = new Bundle();
        args.putString("section_id", sectionId);
        args.putString("sound", item.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments set by newInstance, filling mSectionId, mSoundId and mSound before
        // onCreateView uses them.
        recoverBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sound_cloud_detail_classic_fragment, container, false);

        ImageView backgroundImage = (ImageView) v.findViewById(R.id.souncloud_main_background);
        ImageView thumb = (ImageView) v.findViewById(R.id.souncloud_cover_background);
        TextView title = (TextView) v.findViewById(R.id.soundcloud_title);
        RoundedImageView card = (RoundedImageView) v.findViewById(R.id.soundcloud_thumb);
        View thumbOverlay = v.findViewById(R.id.souncloud_cover_overlay);
        TextView cardLabel1 = (TextView) v.findViewById(R.id.soundcloud_play_count);
        TextView cardSeparator1 = (TextView) v.findViewById(R.id.soundcloud_separator1);
        TextView cardLabel2 = (TextView) v.findViewById(R.id.soundcloud_like_count);
        TextView cardSeparator2 = (TextView) v.findViewById(R.id.soundcloud_separator2);
        TextView cardLabel3 = (TextView) v.findViewById(R.id.soundcloud_duration);
        TextView cardSeparator3 = (TextView) v.findViewById(R.id.soundcloud_separator3);
        TextView cardLabel4 = (TextView) v.findViewById(R.id.soundcloud_ago);

        ImageView imageLabel1 = (ImageView) v.findViewById(R.id.soundcloud_play_icon);
        ImageView imageLabel2 = (ImageView) v.findViewById(R.id.soundcloud_like_icon);

        ViewGroup cardContainer = (ViewGroup) v.findViewById(R.id.thumb_container);

        // The cast assumes the container's parent in the inflated layout is a RelativeLayout. The
        // top margin equals the collapsed navbar height, so the card starts just below the
        // collapsed navbar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
        params.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        cardContainer.setLayoutParams(params);

        // The separators and the four count labels share the section's detail subtitle color and
        // font, while the title below uses the detail title settings.
        int cardLabelsColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        Typeface cardLabelsFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));

        int titleColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
        int titleSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
        Typeface titleFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId));

        cardSeparator1.setTextColor(cardLabelsColor);
        cardSeparator1.setTypeface(cardLabelsFont);
        // setTextSize(float) takes scaled pixels, so 14 means 14sp for each separator and label.
        cardSeparator1.setTextSize(14);

        cardSeparator2.setTextColor(cardLabelsColor);
        cardSeparator2.setTypeface(cardLabelsFont);
        cardSeparator2.setTextSize(14);

        cardSeparator3.setTextColor(cardLabelsColor);
        cardSeparator3.setTypeface(cardLabelsFont);
        cardSeparator3.setTextSize(14);

        cardLabel1.setTextColor(cardLabelsColor);
        cardLabel1.setTypeface(cardLabelsFont);
        cardLabel1.setTextSize(14);

        cardLabel2.setTextColor(cardLabelsColor);
        cardLabel2.setTypeface(cardLabelsFont);
        cardLabel2.setTextSize(14);

        cardLabel3.setTextColor(cardLabelsColor);
        cardLabel3.setTypeface(cardLabelsFont);
        cardLabel3.setTextSize(14);

        cardLabel4.setTextColor(cardLabelsColor);
        cardLabel4.setTypeface(cardLabelsFont);
        cardLabel4.setTextSize(14);

        // Counts are shown as plain decimal numbers through String.valueOf; for example, a
        // playback count of 1200 is displayed as 1200.
        cardLabel1.setText(String.valueOf(mSound.getPlaybackCount()));
        cardLabel2.setText(String.valueOf(mSound.getNbFavoritings()));
        cardLabel3.setText(Utils.milliSecondsToTimer(mSound.getDuration()));
        cardLabel4.setText(mSound.getAgoString());

        // bmP is reused. It first holds the favorite icon, tinted into coloredBp, and then the
        // play icon, tinted into coloredBp2. The play icon goes to imageLabel1 beside the play
        // count and the favorite icon to imageLabel2 beside the like count.
        Bitmap bmP = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_favbutton));
        Bitmap coloredBp = UiUtils.createColoredBitmap(bmP, cardLabelsColor);

        bmP = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_playdetail));
        Bitmap coloredBp2 = UiUtils.createColoredBitmap(bmP, cardLabelsColor);
        imageLabel1.setImageBitmap(coloredBp2);
        imageLabel2.setImageBitmap(coloredBp);

        // The section's background image is drawn over a backdrop that is either a gradient or a
        // plain color, both taken from the section settings.
        backgroundImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        backgroundImage.setBackground(
                UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                        Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        String imageUrl = mSound.getCover300();

        // The same 300-size cover URL is loaded twice: here into the background thumb view, and
        // again below into the rounded card, which also receives the bitmap of the
        // soundcloud_default drawable.
        DataManager.instance().loadItemImage(imageUrl, thumb, null, false, true, true);

        // Tints the cover with the section's detail list background color at the configured
        // opacity.
        thumbOverlay.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

        card.setImageRadius(1.f);
        DataManager.instance().loadItemImage(mSound.getCover300(), card, DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_default));

        // titleSize comes from the settings as an int and is applied in scaled pixels, like the
        // labels.
        title.setTextSize(titleSize);
        title.setTypeface(titleFont);
        title.setTextColor(titleColor);
        title.setText(mSound.getTitle());

        return v;
    }
}
