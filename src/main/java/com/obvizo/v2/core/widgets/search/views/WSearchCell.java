/*
 * Custom view for the search widget. Each constructor inflates the search layout into the base
 * class's mContent. findViews looks up the container, field and icon from that layout, and initUI
 * styles them from a WSearchUIParameters and keeps the section id. The nested WSearchUIParameters
 * class loads the placeholder, colours and section id from WidgetsSettings, keyed by widget id.
 * The getters give the indicator access to the field, the icon and the stored section id.
 */
package com.obvizo.v2.core.widgets.search.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WSearchCell extends WidgetCommonCell
{
    private RelativeLayout mSearchContainer;
    private EditText mSearchField;
    private ImageView mSearchIcon;
    /**
     * Copied from the parameters in initUI and null before that. The indicator checks it before it
     * launches a search.
     */
    private String mSectionId;

    public WSearchCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // With attachToRoot set to true, the inflated layout becomes a child of mContent rather
        // than replacing it.
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    public WSearchCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    public WSearchCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    @Override
    protected void findViews()
    {
        // The casts must match the view types in widget_search_cell, or they fail at runtime.
        mSearchContainer = (RelativeLayout) findViewById(R.id.search_field_container);
        mSearchIcon = (ImageView) findViewById(R.id.search_icon);
        mSearchField = (EditText) findViewById(R.id.search_field);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params)
    {
        super.initUI(params);
        WSearchUIParameters uiParams = (WSearchUIParameters)params;

        mContent.setBackgroundColor(uiParams.mCellBackgroundColor);

        // Removing the EditText's own background leaves the container's rectangle, drawn below, as
        // the only border.
        mSearchField.setBackground(null);
        // The hint reuses the border colour, while typed text stays black.
        mSearchField.setHintTextColor(uiParams.mFieldBorderColor);
        mSearchField.setTextColor(Color.BLACK);

        mSearchField.setHint(uiParams.mPlaceHolder);
        // Typed input is capped at 35 characters. Setting this array replaces any filters set
        // earlier.
        mSearchField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(35)});
        mSearchContainer.setBackground(UiUtils.createRectangleBackground(Color.WHITE, 0, uiParams.mFieldBorderColor));
        Drawable refreshDrawable = DataManager.getVectorDrawableFromResource(R.drawable.gbicongeneric_search);
        // SRC_IN keeps the icon's shape but paints every visible pixel in the action button
        // colour.
        refreshDrawable.setColorFilter(uiParams.mActionButtonColor, PorterDuff.Mode.SRC_IN);
        mSearchIcon.setBackground(refreshDrawable);

        mSearchField.clearFocus();

        // setFocusableInTouchMode(true) also makes the view focusable again. The net effect is
        // that the field does not hold focus after binding, but a tap can still give it focus for
        // typing.
        mSearchField.setFocusable(false);
        mSearchField.setFocusableInTouchMode(true);

        // GBWidgetSearchIndicator reads this value through getSectionId when it builds the search
        // intent.
        mSectionId = uiParams.mSectionId;
    }

    public static class WSearchUIParameters extends WidgetCommonBaseUIParameters
    {
        public int mFieldBorderColor;
        public String mPlaceHolder;
        public int mActionButtonColor;

        /**
         * Delegates to generateWidgetParameters_2, so both entry points fill the same object. The
         * _2 variant returns the subclass type, which lets callers avoid a cast.
         */
        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String parentUid, String selfUid)
        {
            generateWidgetParameters_2(parentUid, selfUid);
            return this;
        }

        public WSearchUIParameters generateWidgetParameters_2(String parentUid, String selfUid)
        {
            // The base call comes first. The settings lookups below are keyed by mWidgetId as it
            // stands after that call.
            super.generateWidgetParameters(parentUid, selfUid);
            mSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
            mPlaceHolder = WidgetsSettings.getGbsettingsWidgetsPlaceholder(mWidgetId);
            mFieldBorderColor = WidgetsSettings.getGbsettingsWidgetsFieldbordercolor(mWidgetId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(mWidgetId);
            return this;
        }
    }

    public EditText getSearchField(){
        return mSearchField;
    }
    public ImageView getSearchIcon(){
        return mSearchIcon;
    }
    public RelativeLayout getSearchContainer(){
        return mSearchContainer;
    }
    public String getSectionId(){
        return mSectionId;
    }
}
