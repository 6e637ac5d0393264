/*
 * Shows a featured podcast entry: an image container, a title, a subtitle and a translated play
 * label. The subtitle's line limit is tied to the title's rendered height. initUI applies the
 * fonts and registers the cell as a pre-draw listener on the title. notifyDataSetChanged only
 * raises a flag; at the next pre-draw, onPreDraw reads the title's line count and caps the
 * subtitle so the two share at most three lines, then clears the flag. The two mode methods pass
 * the image container and the same visual cell height to setupUnderNavbar, differing only in the
 * boolean.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.core.widgets.interfaces.IWidgetDynamicCell;

public class WPodcastListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

    private ViewGroup viewImageContainer;
    private GBTextView viewTextPlayTxt;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private ImageView viewImageView;

    /**
     * Starts false, so onPreDraw changes nothing until notifyDataSetChanged has been called at
     * least once.
     */
    private boolean isDataChanged = false;

    public WPodcastListUneCell(Context context) {
        super(context);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_une_layout, cellcontainer, true);
    }

    public WPodcastListUneCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_une_layout, cellcontainer, true);
    }

    public WPodcastListUneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_une_layout, cellcontainer, true);
    }

    @Override
    protected void findViews() {
        viewImageContainer = (ViewGroup)findViewById(R.id.frameWPodcastListUneImageContainer);
        viewImageView = (ImageView)findViewById(R.id.ivWPodcastListUneImage);
        viewTextTitle = (GBTextView)findViewById(R.id.tvWPodcastListUneTitle);
        viewTextSubtitle = (GBTextView)findViewById(R.id.tvWPodcastListUneSubtitle);
        viewTextPlayTxt = (GBTextView)findViewById(R.id.tvWPodcastListUnePlayTxt);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);

        // uiParams must be a WidgetPodcastListVisualUIParams, or this cast throws
        // ClassCastException.
        WidgetPodcastListVisualUIParams params = (WidgetPodcastListVisualUIParams) uiParams;

        getViewTextTitle().setGBSettingsFont(params.mUneTitleFont);
        getViewTextSubtitle().setGBSettingsFont(params.mUneSubtitleFont);

        viewTextPlayTxt.setText(Languages.getPlay());

        // A pre-draw listener runs after layout, when getLineCount reflects the title's current
        // text and width. It runs before every frame, not only once.
        viewTextTitle.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void initUnderNavbarMode() {
        // Both modes use the same height resource, and only the final flag differs.
        setupUnderNavbar(getViewImageContainer(), GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);
    }

    @Override
    public void initStandardMode() {
        setupUnderNavbar(getViewImageContainer(), GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), false);
    }

    public static class WidgetPodcastListVisualUIParams extends  WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        @Override
        public WidgetPodcastListVisualUIParams generateWidgetParameters(String sectionid, String widgetSetting) {
            super.generateWidgetParameters(sectionid, widgetSetting);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetSetting);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetSetting);

            return this;
        }
    }

    public ViewGroup getViewImageContainer() {
        return viewImageContainer;
    }

    public ImageView getViewImageView() {
        return viewImageView;
    }

    public GBTextView getViewTextPlayTxt() {
        return viewTextPlayTxt;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    @Override
    public void notifyDataSetChanged() {
        // The line limit is not recomputed here; it is recomputed at the next pre-draw, after the
        // new text has been laid out.
        isDataChanged = true;
    }

    @Override
    public boolean onPreDraw() {
        // The null checks skip a pre-draw that runs before findViews has assigned the text views.
        if (isDataChanged && viewTextTitle != null && viewTextSubtitle != null) {
            // Title and subtitle share at most three lines
            int maxSubtitleLinesCount = 3 - viewTextTitle.getLineCount();
            // A 4-line title gives 3 - 4 = -1, which is clamped to 0 so setMaxLines never gets a
            // negative value. A 1-line title leaves 2 lines for the subtitle.
            if (maxSubtitleLinesCount < 0) maxSubtitleLinesCount = 0;
            // setMaxLines is called only when the limit changes. This avoids a relayout request on
            // every frame that passes through here.
            if (maxSubtitleLinesCount != viewTextSubtitle.getMaxLines()) {
                viewTextSubtitle.setMaxLines(maxSubtitleLinesCount);
                viewTextSubtitle.invalidate();
            }
            // Clearing the flag makes later frames skip the check until the next
            // notifyDataSetChanged.
            isDataChanged = false;
        }
        // Returning true lets the current frame draw; returning false would cancel it.
        return true;
    }
}
