/*
 * Shows the live track list as swipeable LivePlusClassicCell pages built from a MetadataList.
 * getCount decides the page count, and instantiateItem builds each page from the item at the same
 * index. The page at the last position is treated as the current song: its play button forwards
 * clicks to the fragment, and its playing/loading state is kept in step through
 * refreshCurrentSongCellUI. refresh swaps in new metadata and updates the duration and jacket of
 * pages already built, which are tracked by position in mViews.
 */
package com.obvizo.v2.core.live.adapters;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassicFragment;
import com.obvizo.v2.core.live.views.LivePlusClassicCell;

import java.util.ArrayList;
import java.util.List;

public class LiveplusClassicInfosCellAdapter extends PagerAdapter {
	private static final String TAG = LiveplusClassicInfosCellAdapter
			.class.getSimpleName();

	/**
	 * Pages indexed by pager position, so refresh can update pages that already exist without
	 * rebuilding them.
	 */
	private List<View> mViews;
	private MetadataList mItems;

	private int mPlayerColor;
	private int mInfosColor;
	private int mInfosSize;
	private boolean mHistoryEnabled;
	private int mMaxItemsAllowedInSlidePager;

	private Typeface mInfosTypeface;
	
	private String mLiveDefaultThumb;

	private int mBackgroundColor = 0;
	
	private boolean mIsPlaying;
	private boolean mIsLoading;

	/**
	 * Set only for the page at the last position. It is null before that page is built and after
	 * destroyItem removes it.
	 */
	private LivePlusClassicCell mCurrentSongCell;
	private LivePlusRadioClassicFragment livePlusFragment;

	public LiveplusClassicInfosCellAdapter(
			LivePlusRadioClassicFragment livePlusFragment,
			int playerColor, int infosSize, Typeface infosFont, boolean historyEnabled, String defaultthumb, int maxItemsAllowedInSlidePager) {
		super();
		
		this.livePlusFragment = livePlusFragment;

		mViews = new ArrayList<View>();

		// init the common displaying preferences
		mPlayerColor = playerColor;

		// init the default values
		mIsPlaying = false;
		mIsLoading = false;

		// init the cell's static texts etc
		mInfosTypeface = infosFont;
		mInfosSize = infosSize;
		mInfosColor = UiUtils.addOpacity(mPlayerColor, 0.4f);

		mLiveDefaultThumb = defaultthumb;

		mHistoryEnabled = historyEnabled;

		mMaxItemsAllowedInSlidePager = maxItemsAllowedInSlidePager;
		mItems = new MetadataList(mMaxItemsAllowedInSlidePager);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		// init the view of the cell
		LivePlusClassicCell view = new LivePlusClassicCell(collection.getContext());

		// An empty list still gives one page (see getCount), but there is no item for it, so that
		// cell gets null metadata.
		if (mItems.size() != 0) {
			view.initUI(mBackgroundColor, mPlayerColor, mInfosColor, mInfosSize,
					mInfosTypeface, mItems.get(position), this, mLiveDefaultThumb);
		} else {
			view.initUI(mBackgroundColor, mPlayerColor, mInfosColor, mInfosSize,
					mInfosTypeface, null, this, mLiveDefaultThumb);
		}

		collection.addView(view);

		// keep track of the current playing song view
		if (position != getCount() - 1) {
			// history cells have no play button
			view.getPlayButton().setVisibility(View.INVISIBLE);
		} else {
			// destroyItem only receives the view object, so this tag is how it recognises the
			// current-song cell.
			view.setTag("firstView");
			// only the last cell (current song) can be played, so only its
			// play button reacts to clicks
			view.getPlayButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					livePlusFragment.onPlayClicked();
				}
			});

			mCurrentSongCell = view;
		}

		// Reapplies the cached flags so a newly built current-song cell shows a state that was set
		// before it existed.
		refreshCurrentSongCellUI(mIsPlaying,mIsLoading);

		// keep track of the current cells in order to update duration
		// after each refresh
		if (mViews.size() > position) {
			mViews.remove(position);
		}
		try {
			// Throws if position is past the list end, for example page 3 built while two views
			// are tracked; the view is then not tracked and only a warning is logged.
			mViews.add(position, view);
		} catch (Exception e) {
			GBLog.w(TAG, e.getMessage());
		}

		return view;
	}

	@Override
	public int getCount() {
		// History off: one page, showing the first item. History on: one page per item, with the
		// current song last.
		if (mItems.size() == 0 || !mHistoryEnabled) {
			return 1;
		} else {
			return mItems.size();
		}
	}

	public void refreshCurrentSongCellUI(boolean isPlaying, boolean isLoading) {

		// Cached even when no current cell exists yet, so instantiateItem can apply the state
		// later.
		mIsPlaying = isPlaying;
		mIsLoading = isLoading;

		if (mCurrentSongCell != null) {
			mCurrentSongCell.refreshUI(mIsPlaying, mIsLoading);
		}
	}

	public void refresh(MetadataList items) {
		mItems.clear();
		mItems.addAll(items);

		if (mCurrentSongCell != null) {
			// Stops the spinner on each refresh; the play state reaches the cell again only
			// through refreshCurrentSongCellUI.
			mCurrentSongCell.stopSpinning();
		}

		// Bounded by both lists because tracked pages and new items can differ in number.
		for (int i = 0; i < mItems.size() && i < mViews.size(); ++i) {
			final View view = mViews.get(i);
			final TextView durationView = (TextView) view
					.findViewById(R.id.liveplus_cell_duration);

			// A zero or negative duration hides the label. The jacket is reloaded only for items
			// with a positive duration.
			if (mItems.get(i).getDuration() > 0) {
				GBLog.d(TAG, "duration for i item " + i + " is "
						+ mItems.get(i).getDuration());
				durationView.setVisibility(View.VISIBLE);

				durationView.setText(Utils.milliSecondsToTimer(mItems.get(i)
						.getDuration()));

				ImageView jacket = (ImageView) view
						.findViewById(R.id.liveplus_cell_jacket_picture);

				DataManager.instance().loadItemImage(mItems.get(i).getCoverartUrl(),jacket,
						BitmapFactory.decodeResource(
								GBApplication.getAppResources(), R.drawable.live_plus_default_thumb_retina), true, false,false);

			} else {
				durationView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// Calling equals on the literal-free tag only after the null check avoids a
		// NullPointerException for untagged history pages.
		if (view.getTag() != null && view.getTag().equals("firstView")) {
			mCurrentSongCell.stopSpinning();
			mCurrentSongCell = null;
			GBLog.d(TAG, "destroying item");
		}
		container.removeView(view);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
		// new items and the current-song role always land on fresh views.
		return POSITION_NONE;
	}
}
