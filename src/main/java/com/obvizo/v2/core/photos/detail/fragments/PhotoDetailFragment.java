package com.obvizo.v2.core.photos.detail.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A photo's page: the photo at full width and its title. A tap on the photo shows it full screen (on black, without
 * the navbar, its toolbar and the title) for every page, another tap brings them back.
 */
public class PhotoDetailFragment extends Fragment {
    private GBPhoto mPhoto;
    private TextView mTitle;

    public static PhotoDetailFragment newInstance(String sectionId, GBPhoto photo) {
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        // The photo travels as JSON text in the arguments and is rebuilt in onCreate, also when
        // the fragment is recreated.
        args.putString("photo", photo.toJson().toString());
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mPhoto = (GBPhoto) GBItem.fromJson(new JSONObject(getArguments().getString("photo")));
        } catch (JSONException e) {
            // Unreadable JSON fails at creation, before mPhoto can be read as null.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_detail_fragment, container, false);
        ImageView image = view.findViewById(R.id.photo_image);
        DataManager.instance().loadItemImage(mPhoto.getUrlPhoto(), image, null);
        image.setOnClickListener(v -> onClickImage());
        mTitle = view.findViewById(R.id.photo_title);
        mTitle.setText(mPhoto.getTitle());
        refreshUI();
        return view;
    }

    /** The pager showing the photo: the photos', the bookmarks' or the search's */
    private DetailSwipeActivity host() {
        // Valid only while attached to a DetailSwipeActivity. In any other host the cast throws.
        return (DetailSwipeActivity) getActivity();
    }

    private boolean isFullScreen() {
        // The host's navbar is the only record of the full-screen state, so every page reads the
        // same one.
        return host().getDetailPhotoNavbar().getVisibility() != View.VISIBLE;
    }

    /** The title shows unless the photos are full screen */
    public void refreshUI() {
        // mTitle is null until onCreateView runs.
        if (mTitle != null) {
            // An empty title stays hidden as well.
            mTitle.setVisibility(isFullScreen() || mTitle.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /** The screen's background: black while full screen, else the section's */
    public void checkBackground() {
        if (isFullScreen()) {
            host().setBackgroundColor();
        } else {
            host().restoreBackground();
        }
    }

    /** Full screen, or back from it: the navbar and the ad banner fade out or in */
    public void onClickImage() {
        // The new state is the opposite of the navbar's current one. It must be read before the
        // navbar's visibility changes below.
        boolean fullScreen = !isFullScreen();
        Animation fade = new AlphaAnimation(fullScreen ? 1 : 0, fullScreen ? 0 : 1);
        fade.setDuration(300);
        // Keeps the end alpha, so a faded-out navbar stays invisible after the animation.
        fade.setFillAfter(true);
        CommonNavbar navbar = host().getDetailPhotoNavbar();
        navbar.startAnimation(fade);
        // Set at the fade's start: INVISIBLE keeps the navbar's place, and the refreshes below
        // already read the new state.
        navbar.setVisibility(fullScreen ? View.INVISIBLE : View.VISIBLE);
        host().animAdBanner(fade);
        refreshUI();
        host().refreshUI();
    }
}
