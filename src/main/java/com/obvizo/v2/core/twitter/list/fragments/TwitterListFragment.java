/*
 * Fetches an account page (user and tweets) from the section's content url on a background thread,
 * then fills a vertical container with a header cell and one cell per tweet. onCreateView inflates
 * the layout and starts loadPage. loadPage downloads and parses the page, then hands it to the
 * main thread, where showPage builds the cells. A page that fails to download or parse leaves the
 * container empty, and a result that arrives after the fragment was detached is dropped.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCell;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;

/**
 * Twitter section: the account's page header, then its tweets; a tweet with a photo gets a photo cell.
 * The page (user and tweets) is read from the section's content url.
 */
public class TwitterListFragment extends SimpleNavbarFragment {
    private static final String TAG = TwitterListFragment.class.getSimpleName();

    /**
     * Container that the header and tweet cells are appended to, in order; it is set in
     * onCreateView before loadPage starts, so it exists by the time showPage runs.
     */
    private ViewGroup mList;

    public static TwitterListFragment newInstance(String sectionId) {
        TwitterListFragment f = new TwitterListFragment();
        f.createBundle(sectionId, -1);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.twitter_list_fragment, getContentView(), true);
        mList = fragmentView.findViewById(R.id.twitter_list_container);
        // The top padding equals the navbar's height, which moves the first cell down by that
        // amount.
        mList.setPadding(0, NavbarUtils.getNavbarHeight(mSectionId), 0, 0);
        mList.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        // The section's content url is made absolute before fetching. Loading starts on every
        // onCreateView, so a recreated view fetches the page again into a fresh container.
        loadPage(DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsContenturl(mSectionId)));
        return fragmentView;
    }

    private void loadPage(final String url) {
        // The handler is bound to the main looper, so the view work in showPage runs on the UI
        // thread even though the fetch runs on the worker thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GBTwitterPageInfos page = null;
            try {
                HttpResult result = GBNetworkManager.instance().get(url, null);
                // Only a 2XX body is parsed. Any other status is logged, and any exception from
                // the request or from JSON parsing is caught below; in every failure case page
                // stays null and nothing is shown.
                if (result.is2XX()) {
                    page = new GBTwitterPageInfos(new JSONObject(result.getBodyAsString()));
                } else {
                    GBLog.e(TAG, "Twitter page can't be had: " + result.getErrorMessage());
                }
            } catch (Exception e) {
                GBLog.e(TAG, "Bad Twitter page at " + url, e);
            }
            // The lambda can only capture an effectively final local, so the result is copied
            // here.
            final GBTwitterPageInfos loaded = page;
            mainHandler.post(() -> {
                // isAdded drops the result when the fragment has left its activity while the
                // request ran, since getActivity would then give no context for building cells.
                if (loaded != null && isAdded()) {
                    showPage(loaded);
                }
            });
        }).start();
    }

    private void showPage(GBTwitterPageInfos page) {
        // A radius of -1 from the settings means none is set, and the header is then given 1.
        float cornerRadius = Settings.getGbsettingsSectionsCornerRadius(mSectionId);
        TwitterListBannerCoverCell header = new TwitterListBannerCoverCell(getActivity());
        header.initUI(getActivity(), 0, page.getProfileImage(), cornerRadius != -1f ? cornerRadius : 1,
                page.getName(), Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
                DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)),
                Settings.getGbsettingsSectionsTitlefontSize(mSectionId),
                String.valueOf(page.getTweetsCount()), String.valueOf(page.getFollowersCount()), String.valueOf(page.getFollowingCount()),
                Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId),
                DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)),
                Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId), 0, 0,
                Settings.getGbsettingsSectionsFollowbuttonBackgroundcolor(mSectionId), 0,
                Settings.getGbsettingsSectionsFollowbuttonTextcolor(mSectionId),
                page.getScreenName(), page.getUserId(), mSectionId, page);
        mList.addView(header);

        // The params for each cell kind are built on the first tweet of that kind and reused for
        // the later ones. A page with only photo tweets never builds the classic params.
        TwitterListClassicCell.TwitterListClassicCellUIParams classicParams = null;
        TwitterListPhotoCell.TwitterListPhotoCellUIParams photoParams = null;
        for (GBTweet tweet : page.getTweets()) {
            Date date = tweet.getCreatedAt();
            // Uses the locale's medium date and short time. A tweet without a date gets an empty
            // date text.
            String dateText = date != null ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date) : "";
            // The author line is the same for every tweet: the page name, a space, "@" and the
            // screen name, so "News" and "news" give "News @news".
            String author = page.getName() + " @" + page.getScreenName();
            // A tweet with a valid photo url gets a photo cell whose thumbnail loads that photo;
            // any other tweet gets a classic cell.
            if (Utils.isStringValid(tweet.getPhoto())) {
                if (photoParams == null) {
                    photoParams = new TwitterListPhotoCell.TwitterListPhotoCellUIParams().generateParameters(mSectionId);
                }
                TwitterListPhotoCell cell = new TwitterListPhotoCell(getActivity());
                cell.initUI(photoParams);
                cell.getAuthorView().setText(author);
                cell.getDateView().setText(dateText);
                cell.getPostContentView().setText(tweet.getText());
                DataManager.instance().loadItemImage(tweet.getPhoto(), cell.getThumbnailView(), null);
                mList.addView(cell);
            } else {
                if (classicParams == null) {
                    classicParams = new TwitterListClassicCell.TwitterListClassicCellUIParams().generateParameters(mSectionId);
                }
                TwitterListClassicCell cell = new TwitterListClassicCell(getActivity());
                cell.initUI(classicParams);
                cell.getAuthorView().setText(author);
                cell.getDateView().setText(dateText);
                cell.getPostContentView().setText(tweet.getText());
                // In a classic cell the thumbnail, when the params enable it, shows the account's
                // profile image.
                if (classicParams.mShowPhoto) {
                    DataManager.instance().loadItemImage(page.getProfileImage(), cell.getThumbnailView(), null);
                }
                mList.addView(cell);
            }
        }
    }
}
