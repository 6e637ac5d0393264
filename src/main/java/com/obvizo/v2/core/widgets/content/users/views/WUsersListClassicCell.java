/*
 * A user list cell: each constructor inflates widget_users_list_classic_layout into mContent,
 * findViews stores the profile image, title, address, distance and address container views in
 * fields, and initUI styles those views from a WUsersListClassicCellUIParameters. The nested
 * parameters class adds a distance font to the common widget parameters and falls back to a user
 * placeholder bitmap. initUI casts its argument to that nested type and uses the view fields, so
 * it needs both the right parameter type and findViews having run first.
 */
package com.obvizo.v2.core.widgets.content.users.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * <h1>WUsersListClassicCell</h1>
 * <p>Class which allows to create the cells</p>
 */
public class WUsersListClassicCell extends WidgetCommonCell {

    /**
     * Variables -> Views
     */
    private RoundedImageView viewImageProfile;
    private GBTextView viewTextTitle;
    /**
     * Shown or hidden as a whole by mShowInfos in initUI, separately from the text views it holds.
     */
    private ViewGroup viewAddressContainer;
    private GBTextView viewTextAddress;
    private GBTextView viewTextDistance;

    /**
     * Constructor
     *
     * @param context The context.
     * @param attrs The attributes passed in XML.
     * @param defStyleAttr The style object.
     */
    public WUsersListClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
        // mContent is only usable once the base constructor has run, so the inflate has to come
        // after super.
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_users_list_classic_layout, mContent, true);
    }

    /**
     * Constructor
     *
     * @param context The context.
     * @param attrs The attributes passed in XML.
     */
    public WUsersListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_users_list_classic_layout, mContent, true);
    }

    /**
     * Constructor
     * @param context The context.
     */
    public WUsersListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_users_list_classic_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast must match the view type in the inflated layout or a ClassCastException is
        // thrown here, and an id missing from the layout leaves its field null.
        viewImageProfile = (RoundedImageView) findViewById(R.id.ivWUsersListClassicProfileImage);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWUsersListClassicTitle);
        viewTextAddress = (GBTextView) findViewById(R.id.tvWUsersListClassicAddressText);
        viewTextDistance = (GBTextView) findViewById(R.id.tvWUsersListClassicAddressDistance);
        viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWUsersListClassicAddressContainer);
    }

    /**
     * Applies the UI parameters to the cell.
     * @param params
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // Any other WidgetCommonBaseUIParameters subtype fails this cast, so the indicator driving
        // this cell must build WUsersListClassicCellUIParameters.
        WUsersListClassicCellUIParameters paramsUsers = (WUsersListClassicCellUIParameters)params;

        getViewTextTitle().setGBSettingsFont(paramsUsers.mTitleFont);
        // The address text uses the subtitle font slot of the common parameters, while distance
        // uses the font added by the nested class.
        getViewTextAddress().setGBSettingsFont(paramsUsers.mSubtitleFont);
        getViewTextDistance().setGBSettingsFont(paramsUsers.mDistanceFont);

        // GONE rather than INVISIBLE, so the hidden image takes no room and the texts can use its
        // space.
        if (paramsUsers.mShowThumb) {
            getViewImageProfile().setVisibility(View.VISIBLE);
        } else {
            getViewImageProfile().setVisibility(View.GONE);
        }

        if (paramsUsers.mShowInfos) {
            getViewAddressContainer().setVisibility(View.VISIBLE);
        } else {
            getViewAddressContainer().setVisibility(View.GONE);
        }

        // Apply a circle shape
        viewImageProfile.setImageRadius(1.0f);
        // The rounded image and the grey oval background are applied on every call, including when
        // mShowThumb has hidden the image.
        viewImageProfile.setBackground(UiUtils.createOvalBackground(Color.parseColor("#f1f1f1")));
    }

    /**
     * This class will sets the UI parameters for users widget.
     **/
    public static class WUsersListClassicCellUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Variables -> Parameters
         */
        public GBSettingsFont mDistanceFont;

        /**
         * Constructor
         */
        public WUsersListClassicCellUIParameters() {
        }

        /***
         * Generate the parameters associate to other widget than banners.
         * @return The current instance.
         */
        public WUsersListClassicCellUIParameters generateWidgetParameters(String sectionId, String ID) {
            // The base call fills the common fields for this section and widget, while the
            // distance font is read by widget ID alone.
            super.generateWidgetParameters(sectionId, ID);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(ID);

            // Only fills the bitmap when it is still null, so a value set earlier is kept and the
            // placeholder is not decoded again on later calls.
            if (mDefaultBitmap == null){
                mDefaultBitmap = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
            }
            // Returning this lets a caller write new
            // WUsersListClassicCellUIParameters().generateWidgetParameters(sectionId, id) in one
            // expression.
            return this;
        }
    }

    /*****************************************************************
     * Getters
     **/
    public ImageView getViewImageProfile(){
        // Exposed as ImageView, so callers can't reach setImageRadius through it, which is why
        // initUI calls it on the field directly.
        return this.viewImageProfile;
    }
    public GBTextView getViewTextTitle(){
        return this.viewTextTitle;
    }
    public ViewGroup getViewAddressContainer(){
        return this.viewAddressContainer;
    }
    public GBTextView getViewTextAddress(){
        return this.viewTextAddress;
    }
    public GBTextView getViewTextDistance(){
        return this.viewTextDistance;
    }
}
