/*
 * Renders one event as a list cell. It inflates its layout into the inherited content container,
 * binds the child views, then styles them from per-widget settings gathered by the nested
 * parameter class. A caller fills the date badge through setDateText and the other views through
 * the getters. After each notifyDataSetChanged, the registered pre-draw listener runs once and
 * narrows a two-line address to its widest line. The isDataChanged flag, set in
 * notifyDataSetChanged and cleared in onPreDraw, links those two calls.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Listens to its own address view's pre-draw events and acts as a dynamic cell, so the host can
 * signal new data through notifyDataSetChanged.
 */
public class WEventListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {


    private GBTextView viewTextAddress;
    private GBTextView viewTextDateTodayBullet;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextTitle;
    private GBTextView viewTextTexts;
    private ImageView viewImageBackground;
    private ViewGroup viewFrameImageOverlay;
    private ViewGroup viewAddressContainer;
    private ImageView viewImageAddessIcon;
    private ViewGroup viewDateContainer;
    private ImageView viewImageAllDayIcon;
    private ViewGroup viewCellContainer;


    /**
     * True from notifyDataSetChanged until the next onPreDraw handles it, so the address width is
     * recomputed once per data change rather than on every frame.
     */
    private boolean isDataChanged=false;


    /**
     * Each constructor inflates the same layout into mContent, which the superclass constructor
     * must already have created, because inflate attaches the new views to it.
     */
    public WEventListUneCell(Context ctx){
        super(ctx);
        LayoutInflater.from(ctx).inflate(R.layout.widget_event_list_une_layout, mContent, true);
    }

    public WEventListUneCell(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
        LayoutInflater.from(ctx).inflate(R.layout.widget_event_list_une_layout, mContent, true);
    }
    public WEventListUneCell(Context ctx, AttributeSet attrs, int defStyle){
        super(ctx, attrs, defStyle);
        LayoutInflater.from(ctx).inflate(R.layout.widget_event_list_une_layout, mContent, true);
    }
    /**
     * Binds each child view by id. initUI, setDateText and the getters dereference these fields,
     * so they stay null until this has run.
     */
    @Override
    protected void findViews() {

        viewCellContainer=(ViewGroup) this.findViewById(R.id.layoutWEventListUneContainer);
        viewImageBackground=(ImageView) this.findViewById(R.id.ivWEventListUneBackgroundImage);
        viewFrameImageOverlay=(ViewGroup) this.findViewById(R.id.frameWEventListUneOverlay);
        viewTextTexts=(GBTextView)this.findViewById(R.id.tvWEventListUneTexts);
        viewTextTitle=(GBTextView) this.findViewById(R.id.tvWEventListUneTitle);
        viewImageAddessIcon=(ImageView) this.findViewById(R.id.ivWEventListUneAddressIcon);
        viewTextAddress=(GBTextView) this.findViewById(R.id.tvWEventListUneAddress);
        viewAddressContainer=(ViewGroup) this.findViewById(R.id.layoutWEventListUneAddressContainer);

        viewDateContainer=(ViewGroup) this.findViewById(R.id.layoutWEventListUneDateContainer);
        viewTextDateDay=(GBTextView) this.findViewById(R.id.tvWEventListUneDateDay);
        viewTextDateMonth=(GBTextView) this.findViewById(R.id.tvWEventListUneDateMonth);
        viewTextDateTodayBullet=(GBTextView) this.findViewById(R.id.tvWEventListUneDateTodayBullet);
        viewImageAllDayIcon=(ImageView) this.findViewById(R.id.ivWEventListUneDateAllDayIcon);
    }


    /**
     * Casts the parameters to WEventListUneUIParameters, so any other parameter type throws
     * ClassCastException. It needs the views bound by findViews.
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters){
        super.initUI(parameters);
        WEventListUneUIParameters params=(WEventListUneUIParameters) parameters;

        viewTextTitle.setGBSettingsFont(params.mUneTitleFont);
        viewTextTexts.setGBSettingsFont(params.mUneTextsFont);

        viewTextDateDay.setTextColor(params.mUneDateColor);
        viewTextDateMonth.setTextColor(params.mUneDateColor);
        viewTextDateTodayBullet.setTextColor(params.mUneDateColor);
        // MULTIPLY tints the all-day icon with the date color so it matches the day, month and
        // bullet text.
        viewImageAllDayIcon.setColorFilter(params.mUneDateColor, PorterDuff.Mode.MULTIPLY);
        int dateBackgroundColor=params.mUneDateBackgroundColor;
        // The background color is passed for both arguments of the oval helper.
        viewDateContainer.setBackground(UiUtils.createOvalBackground(dateBackgroundColor, dateBackgroundColor));

        viewTextAddress.setGBSettingsFont(params.mUneSubtitleFont);
        // The address pin is tinted with the subtitle font color so it matches the address text.
        viewImageAddessIcon.setColorFilter(params.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
        this.viewFrameImageOverlay.setBackgroundColor(params.mOverlayColor);

        // A date background color of 0 is fully transparent in Android's ARGB ints, so the badge
        // gets the without_bg circle and text sizes. Any other color selects the with_bg set.
        if (params.mUneDateBackgroundColor == 0){
            ViewGroup.LayoutParams layoutParams = viewDateContainer.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_without_bg);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_without_bg);
            // The layout params are changed in place and then set again so that the new size
            // requests a relayout.
            viewDateContainer.setLayoutParams(layoutParams);


            // The dimensions are already in pixels, so COMPLEX_UNIT_PX applies them without a
            // second scaling by the font settings.
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_day_size_without_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_month_size_without_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_bullet_size_without_bg));
        } else {
            ViewGroup.LayoutParams layoutParams = viewDateContainer.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_with_bg);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_with_bg);
            viewDateContainer.setLayoutParams(layoutParams);


            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_day_size_with_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_month_size_with_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_bullet_size_with_bg));

        }

        // Registers this cell so onPreDraw can read the address view's laid-out lines before they
        // are drawn.
        viewTextAddress.getViewTreeObserver().addOnPreDrawListener(this);

    }

    /**
     * Call this after changing the address text. It arms onPreDraw and restores WRAP_CONTENT, so a
     * width narrowed for the previous address does not rewrap or clip the new one.
     */
    @Override
    public void notifyDataSetChanged(){
        isDataChanged=true;
        ViewGroup.LayoutParams lp = viewTextAddress.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // as laid out, before onPreDraw shrinks it to the text
        viewTextAddress.setLayoutParams(lp);
    }


    @Override
    public void initUnderNavbarMode() {
        // Sizes the cell container to the common widget cell height through the superclass helper.
        setupUnderNavbar(viewCellContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);

    }
    @Override
    public void initStandardMode() {
        setupUnderNavbar(viewCellContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);

    }

    /**
     * Picks one date display, checked in this order. If isAllDay is set, only the all-day icon
     * shows and the strings are ignored. Otherwise, bulletText accepted by Utils.isStringNonNull
     * shows only the bullet. Failing that, day and month show when both are accepted. If none of
     * these apply, the badge is hidden. Example: isAllDay false, bulletText rejected, day "12" and
     * month "Mar" show the day and month views.
     */
    public void setDateText(String day,String month,String bulletText, boolean isAllDay){

        if ( isAllDay){
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setVisibility(View.GONE);
            viewTextDateMonth.setVisibility(View.GONE);
            viewTextDateTodayBullet.setVisibility(View.GONE);
            viewImageAllDayIcon.setVisibility(View.VISIBLE);
        }else{
            if (Utils.isStringNonNull(bulletText)){
                viewDateContainer.setVisibility(View.VISIBLE);
                viewTextDateDay.setVisibility(View.GONE);
                viewTextDateMonth.setVisibility(View.GONE);
                viewTextDateTodayBullet.setVisibility(View.VISIBLE);
                viewTextDateTodayBullet.setText(bulletText);
                viewImageAllDayIcon.setVisibility(View.GONE);
            }else if ((Utils.isStringNonNull(day) && (Utils.isStringNonNull(month)))){
                viewTextDateDay.setVisibility(View.VISIBLE);
                viewTextDateMonth.setVisibility(View.VISIBLE);
                viewTextDateTodayBullet.setVisibility(View.GONE);

                // The container and the icon are reset here because an earlier call on the same
                // cell may have hidden the container or shown the icon.
                viewDateContainer.setVisibility(View.VISIBLE);
                viewImageAllDayIcon.setVisibility(View.GONE);

                viewTextDateDay.setText(day);
                viewTextDateMonth.setText(month);

            }else {
                // Only the container is hidden. The child views keep their previous visibility
                // until a later call sets them.
                viewDateContainer.setVisibility(View.GONE);
            }
        }
    }


    //region getters
    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewFrameImageOverlay() {
        return viewFrameImageOverlay;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public ImageView getViewImageAddessIcon() {
        return viewImageAddessIcon;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    public ViewGroup getViewDateContainer() {
        return viewDateContainer;
    }

    public GBTextView getViewTextDateDay() {
        return viewTextDateDay;
    }

    public GBTextView getViewTextDateMonth() {
        return viewTextDateMonth;
    }

    //endregion


    @Override
    public boolean onPreDraw() {

        // Shrink the address TextView to the width of its longest line.
        if (isDataChanged && viewTextAddress != null) {

            // The layout and line count come from the pass just made at full available width,
            // thanks to the WRAP_CONTENT reset in notifyDataSetChanged.
            Layout layout = viewTextAddress.getLayout();
            int nbLines  = viewTextAddress.getLineCount();

            if (nbLines == 2) { // We only need to change the width if the address TextView has two lines.
                int largestLine = 0;
                int width;

                // Example: line widths 180.6 and 142.3 px truncate to 180 and 142, become 181 and
                // 143, and largestLine ends at 181.
                for (int i = 0; i < nbLines; ++i) {
                    width = (int)layout.getLineWidth(i);
                    largestLine = Math.max(largestLine, width + 1);  // The +1 prevents the text to be wrapped within the new identified width.
                }

                // The cast requires the address view's parent to be a RelativeLayout. Any other
                // parent type throws ClassCastException here.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)viewTextAddress.getLayoutParams();
                rl.width = largestLine;
                viewTextAddress.setLayoutParams(rl);
            }
            // The flag is cleared whatever the line count, so one-line or three-line addresses
            // keep their WRAP_CONTENT width, and the narrowed width is not recomputed on later
            // frames.
            isDataChanged = false;
        }

        // Returning true lets the pending draw go ahead instead of cancelling it.
        return true;
    }


    /**
     * Holds the per-widget style values read by initUI. The mBulletDisplay field is filled here
     * but not read in this cell.
     */
    public static class WEventListUneUIParameters extends WidgetCommonBaseUIParameters {
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public int mOverlayColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;


        public WEventListUneUIParameters() {
            super();
        }

        @Override
        public WEventListUneUIParameters generateWidgetParameters(String screenId, String widgetId) {
            // The base class fills its shared fields first. screenId is used only by that call,
            // while each value below is looked up by widgetId.
            super.generateWidgetParameters(screenId, widgetId);

            mUneTitleFont=WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont=WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextsFont=WidgetsSettings.getGbsettingsWidgetsUnetextfont( widgetId);

            mUneDateColor=WidgetsSettings.getGbsettingsWidgetsUneDateColor( widgetId);
            mUneDateBackgroundColor=WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor( widgetId);
            mOverlayColor=WidgetsSettings.getGbsettingsWidgetsOverlayColor( widgetId);

            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            // mShowInfos is an inherited field, set here from this widget's own setting.
            this.mShowInfos=WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);

            // Returns itself so the call can be chained after construction.
            return this;
        }
    }


}
