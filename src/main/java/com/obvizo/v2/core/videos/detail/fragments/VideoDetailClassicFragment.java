/*
 * Shows one video using the video_detail_fragment layout: the title, a line of infos, the
 * thumbnail with a play button and an HTML description in a WebView. Its inputs arrive as
 * arguments written by withArguments, with the video serialised to JSON, and onCreate reads them
 * back before onCreateView uses them. Play opens a YouTube link through the standalone player
 * intent when an app can take it, and otherwise hands the url to IntentUtils. When a full-screen
 * container is given, it receives the WebView's custom view. updateFontSize lets the hosting
 * activity change the description's size later, and subclasses move the thumbnail above the title
 * through isBanner.
 */
package com.obvizo.v2.core.videos.detail.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A video's page, classic layout: its title and infos, its thumbnail with the play button, and its HTML description
 * at the chosen text size. Play starts a YouTube video in the YouTube app's player, any other in the app that
 * opens its url. A video of the description goes full screen in the screen's container, when it has one.
 */
public class VideoDetailClassicFragment extends Fragment {
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/)|youtu\\.be/)([\\w-]+)");

    protected String mSectionId;
    protected GBVideo mVideo;
    private int mTextSize;
    private WebView mContent;
    /**
     * Package-visible and set directly by withArguments, not kept in the arguments; an instance
     * rebuilt from its arguments alone has it null and gets no full-screen handling.
     */
    RelativeLayout mFullscreenContainer;

    public static VideoDetailClassicFragment newInstance(String sectionId, GBVideo video, int textSize, int paddingBottom, RelativeLayout fullscreenContainer) {
        return withArguments(new VideoDetailClassicFragment(), sectionId, video, textSize, paddingBottom, fullscreenContainer);
    }

    /**
     * Shared by newInstance here and in the banner subclass; T keeps the caller's concrete type,
     * so each factory returns its own class. The video is stored as its toJson string and rebuilt
     * in onCreate.
     */
    static <T extends VideoDetailClassicFragment> T withArguments(T fragment, String sectionId, GBVideo video, int textSize, int paddingBottom, RelativeLayout fullscreenContainer) {
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        args.putString("video", video.toJson().toString());
        args.putInt("textSize", textSize);
        args.putInt("paddingBottom", paddingBottom);
        fragment.setArguments(args);
        fragment.mFullscreenContainer = fullscreenContainer;
        return fragment;
    }

    /** The thumbnail above the title */
    protected boolean isBanner() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getArguments().getString("sectionId");
        try {
            // The cast relies on fromJson rebuilding a GBVideo from the JSON written by
            // withArguments; unreadable JSON becomes an IllegalArgumentException, so creation
            // fails at once.
            mVideo = (GBVideo) GBItem.fromJson(new JSONObject(getArguments().getString("video")));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        mTextSize = getArguments().getInt("textSize");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_detail_fragment, container, false);
        ViewGroup page = view.findViewById(R.id.video_container);
        // Moving the banner view to index 0 of video_container puts the thumbnail before the title
        // on banner pages; the classic page keeps the layout's order.
        if (isBanner()) {
            View banner = view.findViewById(R.id.video_banner);
            page.removeView(banner);
            page.addView(banner, 0);
        }
        // Top padding is the navbar height, and bottom padding is the room the activity passed in
        // for its bars.
        page.setPadding(0, NavbarUtils.getNavbarHeight(mSectionId), 0, getArguments().getInt("paddingBottom"));

        TextView title = view.findViewById(R.id.video_title);
        title.setText(mVideo.getTitle());
        title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
        List<String> infos = new ArrayList<>();
        // Invalid parts are skipped so no separator is left dangling: subtitle Live, no author and
        // date Today give Live · Today, and with none valid the line is empty.
        for (String info : new String[]{mVideo.getSubtitle(), mVideo.getAuthor(), mVideo.getDate()}) {
            if (Utils.isStringValid(info)) {
                infos.add(info);
            }
        }
        TextView infosView = view.findViewById(R.id.video_infos);
        infosView.setText(String.join(" \u00b7 ", infos));
        infosView.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
        DataManager.instance().loadItemImage(mVideo.getThumbnail(), (ImageView) view.findViewById(R.id.video_image), null);
        View play = view.findViewById(R.id.video_play);
        // Without a valid video url the play button is hidden, so play is not offered for that
        // video.
        play.setVisibility(Utils.isStringValid(mVideo.getVideoUrl()) ? View.VISIBLE : View.GONE);
        play.setOnClickListener(v -> play());

        mContent = view.findViewById(R.id.video_content);
        mContent.setBackgroundColor(Color.TRANSPARENT);
        mContent.getSettings().setDefaultFontSize(mTextSize);
        // Only with a container does the WebView get a chrome client with full-screen callbacks.
        if (mFullscreenContainer != null) {
            mContent.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onShowCustomView(View video, CustomViewCallback callback) {
                    // The view the WebView supplies fills the container, which is then made
                    // visible.
                    mFullscreenContainer.addView(video, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    mFullscreenContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHideCustomView() {
                    // Leaving full screen empties and hides the container, ready for the next
                    // custom view.
                    mFullscreenContainer.removeAllViews();
                    mFullscreenContainer.setVisibility(View.GONE);
                }
            });
        }
        // The text colour drops its alpha byte and is printed as six hex digits: 0xFF336699 gives
        // #336699, and 0x80000000 gives #000000.
        String html = "<html><body style=\"color:#" + String.format("%06X", Settings.getGbsettingsSectionsTextfontColor(mSectionId) & 0xFFFFFF) + "\">"
                + mVideo.getContent() + "</body></html>";
        // The app base url lets relative links and resources in the description resolve against
        // it.
        mContent.loadDataWithBaseURL(GBApplication.getAppBaseUrl(), html, "text/html", "utf-8", null);
        return view;
    }

    /** Starts the video: a YouTube one in the YouTube app's player when it is there, else the url's app */
    private void play() {
        String url = mVideo.getVideoUrl();
        Matcher youtube = YOUTUBE_ID.matcher(url);
        // find, not matches, so the id is located anywhere in a longer url.
        if (youtube.find()) {
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getString(R.string.maps_api_key), youtube.group(1));
            // Starts the player only when an activity can handle the intent; otherwise the url
            // falls through to IntentUtils.doActionView, as any non-YouTube url does.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
                return;
            }
        }
        IntentUtils.doActionView(getActivity(), url);
    }

    /** Shows the description at the text size */
    public void updateFontSize(int textSize) {
        // Stored even before the view exists, so a later onCreateView starts at the new size; the
        // WebView is only changed once it exists.
        mTextSize = textSize;
        if (mContent != null) {
            mContent.getSettings().setDefaultFontSize(textSize);
        }
    }
}
