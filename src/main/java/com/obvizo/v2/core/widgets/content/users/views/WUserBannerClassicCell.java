package com.obvizo.v2.core.widgets.content.users.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * <h1>WUserBannerClassicCell</h1>
 * <p>
 *     This class handle the layout and the display of the
 *     'WUserBannerClassicCell' cell.
 * </p>
 *
 * @see WidgetCommonCell
 */
public class WUserBannerClassicCell extends WidgetCommonCell {

    /**
     * This view displays the title of the cell.
     */
    public GBTextView mTitle;

    /**
     * This view is used to displays the user's location.
     */
    public GBTextView mSubtitle;

    /**
     * This view is used to displays the distance between the location and the current location.
     */
    public GBTextView mDistance;

    /**
     * This view is used to displays the user's profile picture.
     */
    public RoundedImageView mImage;

    /**
     * Constructor
     * @param context
     */
    public WUserBannerClassicCell(Context context) {
        super(context);
        // The layout is attached inside mContent rather than to the cell itself, so its views sit
        // in the container whose size initUI sets.
        LayoutInflater.from(context).inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public WUserBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public WUserBannerClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }

    /**
     * Link the widget with its layout.
     */
    @Override
    protected void findViews() {
        mImage = (RoundedImageView) this.findViewById(R.id.cell_image);
        mTitle = (GBTextView) this.findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) this.findViewById(R.id.cell_subtitle);
        mDistance = (GBTextView) this.findViewById(R.id.cell_distance);
    }

    /**
     * Set the parameters of the current cell.
     * @param params    The parameters of the current cell.
     * @param thumbFormat The thumb format (0: round).
     */
    public void initUI(WUsersBannerClassicCellUIParameters params, int thumbFormat) {
        super.initUI(params);
        // This cast only works while mContent's parent is a FrameLayout; any other parent type
        // makes it throw a ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // The width is fixed from a dimension resource and the height fills the row, so every
        // banner cell has the same width whatever its text length.
        layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.widget_user_banner_classic_cell_w);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Changing the fields alone does not request a new layout; setLayoutParams does.
        mContent.setLayoutParams(layoutParams);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        mDistance.setGBSettingsFont(params.mDistanceFont);

        // Only format 0 gets radius 1.0f (round); every other value, including negatives, gets
        // radius 0.
        if (thumbFormat == 0) {
            mImage.setImageRadius(1.0f);
        } else {
            mImage.setImageRadius(0);
        }
    }

    /**
     * <h1>WUsersBannerClassicCellUIParameters</h1>
     * <p>
     *     This class represent the UI parameters of a cell. These parameters allow
     *     to change easily the style of a widget without reloading the content. The
     *     parameters provide by this class are correspond to some attributes specified
     *     by the GBSettings file.
     * </p>
     */
    public static class WUsersBannerClassicCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mDistanceFont;

        /**
         * Constructor
         */
        public WUsersBannerClassicCellUIParameters() {

        }

        /**
         * Generate the parameters associate to other widget than banners.
         * @param sectionId The section whose settings are read.
         * @param ID ID of the widget.
         * @return The current instance.
         */
        public WUsersBannerClassicCellUIParameters generateWidgetParameters(String sectionId, String ID) {
            super.generateWidgetParameters(sectionId, ID);
            // The distance font is looked up by widget ID only, while the base fonts also use
            // sectionId.
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(ID);

            // The placeholder is only loaded when the base call left no default bitmap, so a
            // bitmap the base call already set is kept.
            if (mDefaultBitmap == null){
                mDefaultBitmap = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
            }
            return this;
        }
    }
}
