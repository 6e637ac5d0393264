/*
 * Shows one article's page. newInstance stores the section, the article as JSON, the text size and
 * the bottom padding in the fragment arguments; onCreate rebuilds the article from them.
 * onCreateView fills a shared layout and, for the banner templates, moves the image block to the
 * top and may lay the header over it. Subclasses change only getTemplate and getImageUrl.
 * updateFontSize can be called before or after the view exists.
 */
package com.obvizo.v2.core.articles.detail.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An article's page, classic layout: its title and infos, its image, and its HTML content at the chosen text size.
 * The page starts under the navbar and leaves paddingBottom free at its end for the screen's bars.
 */
public class ArticleDetailClassicFragment extends Fragment {
    protected String mSectionId;
    protected GBArticle mArticle;
    private int mTextSize;
    private WebView mContent;

    public static ArticleDetailClassicFragment newInstance(String sectionId, GBArticle article, int textSize, int paddingBottom) {
        return withArguments(new ArticleDetailClassicFragment(), sectionId, article, textSize, paddingBottom);
    }

    /**
     * Shared by the subclasses' newInstance methods; the generic type returns the subclass itself
     * so callers can add their own arguments.
     */
    static <T extends Fragment> T withArguments(T fragment, String sectionId, GBArticle article, int textSize, int paddingBottom) {
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        // The article goes in as a JSON string so the Bundle can hold it and it survives the
        // fragment being recreated; onCreate reverses this.
        args.putString("article", article.toJson().toString());
        args.putInt("textSize", textSize);
        args.putInt("paddingBottom", paddingBottom);
        fragment.setArguments(args);
        return fragment;
    }

    /** The layout of the page */
    protected ContentTemplateType getTemplate() {
        return ContentTemplateType.CLASSIC;
    }

    /** The image of the page */
    protected String getImageUrl() {
        return mArticle.getThumbnail();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getArguments().getString("sectionId");
        try {
            // The cast expects the JSON to decode to a GBArticle; unreadable JSON surfaces as
            // IllegalArgumentException.
            mArticle = (GBArticle) GBItem.fromJson(new JSONObject(getArguments().getString("article")));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Initial size only; updateFontSize changes the field but not the arguments.
        mTextSize = getArguments().getInt("textSize");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_detail_fragment, container, false);
        ViewGroup page = view.findViewById(R.id.article_container);
        ViewGroup header = view.findViewById(R.id.article_header);
        ViewGroup banner = view.findViewById(R.id.article_banner);
        TextView title = view.findViewById(R.id.article_title);
        TextView infos = view.findViewById(R.id.article_infos);
        ContentTemplateType template = getTemplate();
        // Only CLASSIC keeps the layout's own order.
        if (template != ContentTemplateType.CLASSIC) {
            // The image on top; with its infos, the title and infos over it
            page.removeView(banner);
            page.addView(banner, 0);
            if (template != ContentTemplateType.BANNER) {
                page.removeView(header);
                // The header is pinned to the banner's bottom edge, and the half-transparent black
                // keeps the white text readable over the image.
                banner.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                header.setBackgroundColor(0x80000000);
            }
        }
        // True for BANNER_INFOS and BANNER_NO_NAVBAR, the two templates whose header was moved
        // into the banner.
        boolean overImage = header.getParent() == banner;
        // BANNER_NO_NAVBAR gets no top padding, so the image runs under the navbar.
        page.setPadding(0, template == ContentTemplateType.BANNER_NO_NAVBAR ? 0 : NavbarUtils.getNavbarHeight(mSectionId), 0, getArguments().getInt("paddingBottom"));

        title.setText(mArticle.getTitle());
        title.setTextColor(overImage ? Color.WHITE : Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
        infos.setText(getInfos());
        infos.setTextColor(overImage ? Color.WHITE : Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
        ImageView image = view.findViewById(R.id.article_image);
        // getImageUrl is read at each call, so a subclass override that reads the arguments
        // applies here too.
        if (Utils.isStringValid(getImageUrl())) {
            DataManager.instance().loadItemImage(getImageUrl(), image, null);
        } else {
            image.setVisibility(View.GONE);
        }

        mContent = view.findViewById(R.id.article_content);
        mContent.setBackgroundColor(Color.TRANSPARENT);
        mContent.getSettings().setDefaultFontSize(mTextSize);
        // The mask drops alpha and %06X zero-pads the RGB, so 0xFF336699 becomes "336699". The
        // article content is inserted as it is.
        String html = "<html><body style=\"color:#" + String.format("%06X", Settings.getGbsettingsSectionsTextfontColor(mSectionId) & 0xFFFFFF) + "\">"
                + mArticle.getContent() + "</body></html>";
        // The app base URL lets relative links and images in the content resolve.
        mContent.loadDataWithBaseURL(GBApplication.getAppBaseUrl(), html, "text/html", "utf-8", null);
        return view;
    }

    /** Subtitle, author and date, the ones the article has */
    private String getInfos() {
        List<String> infos = new ArrayList<>();
        // Order subtitle, author, date; blank ones are skipped.
        for (String info : new String[]{mArticle.getSubtitle(), mArticle.getAuthor(), mArticle.getDate()}) {
            if (Utils.isStringValid(info)) {
                infos.add(info);
            }
        }
        // A valid date is always the last entry added, so the last slot is replaced.
        if (Utils.isStringValid(mArticle.getDate())) {
            try {
                // The pattern is parsed as a prefix, so a trailing zone such as "Z" is ignored.
                // The date is shown in the device's medium style.
                infos.set(infos.size() - 1, DateFormat.getDateInstance(DateFormat.MEDIUM).format(
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).parse(mArticle.getDate())));
            } catch (ParseException e) {
                // shown as it is
            }
        }
        // An article without any info gives an empty string.
        return String.join(" \u00b7 ", infos);
    }

    /** Shows the content at the text size */
    public void updateFontSize(int textSize) {
        mTextSize = textSize;
        // Before onCreateView the field alone is updated and is applied when the WebView is
        // created.
        if (mContent != null) {
            mContent.getSettings().setDefaultFontSize(textSize);
        }
    }
}
