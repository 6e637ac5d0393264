/*
 * Covers a restricted section with a message and a login button, for a visitor who skipped the
 * login wall. Pressing the button clears the skipped flag through the user manager, then notifies
 * a listener. The host uses that listener to show the login wall again.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

/**
 * Shown over a restricted section to a user who skipped the login wall: its button leaves the guest visit, so that
 * the host shows the login wall again
 */
public class UserNotAuthorizedClassicFragment extends SimpleNavbarFragment {

    /** Hears that the guest visit ended */
    public interface NotAuthorizedLogoutListener {
        void onLogoutDone();
    }

    /**
     * Set by newInstance, or taken from the host activity at click time when the activity
     * implements the interface. If neither applies it stays null, and a click then only clears the
     * flag.
     */
    private NotAuthorizedLogoutListener mListener;
    /**
     * Kept in a field rather than in the bundle; onCreateView reads it to show or hide the navbar.
     */
    private boolean mShowNavbar;

    public static UserNotAuthorizedClassicFragment newInstance(String sectionId, boolean showNavbar, NotAuthorizedLogoutListener listener) {
        UserNotAuthorizedClassicFragment fragment = new UserNotAuthorizedClassicFragment();
        fragment.createBundle(sectionId, -1);
        fragment.mShowNavbar = showNavbar;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mNavbar.setVisibility(mShowNavbar ? View.VISIBLE : View.GONE);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
        // Being clickable, the cover consumes taps on its empty areas.
        content.setClickable(true);
        TextView message = new TextView(getContext());
        message.setText(Languages.getNotAuthorized());
        message.setGravity(Gravity.CENTER);
        content.addView(message);
        Button login = new Button(getContext());
        login.setText(Languages.getLogin());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skipped flag is cleared first. With no logged-in user, showRootLoginView
                // then returns true, so the wall is already due when the listener runs.
                GBApiUserManager.instance().setHasSkipped(false);
                // Covers a fragment that the system re-created without going through newInstance,
                // which leaves mListener null.
                if (mListener == null && getActivity() instanceof NotAuthorizedLogoutListener) {
                    mListener = (NotAuthorizedLogoutListener) getActivity();
                }
                if (mListener != null) {
                    mListener.onLogoutDone();
                }
            }
        });
        content.addView(login);
        getContentView().addView(content);
        return root;
    }
}
