package com.obvizo.v2.core.users.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

/**
 * The base of the login walls: the page that asks the user to log in or sign up
 */
public class UserLoginFragment extends SimpleNavbarFragment {

    /** Hears that the wall may close: the user logged in or skipped */
    public interface GBUserApiLoginListener {
        void loginSuccessful();
    }

    protected boolean mShowFragmentNavbar;
    /**
     * The listener lives only in this field, not in the arguments, so a re-created fragment starts
     * with none until onCreate takes the host activity.
     */
    protected GBUserApiLoginListener mGBUserApiLoginListener;
    protected View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the listener is the host activity
        if (mGBUserApiLoginListener == null && getActivity() instanceof GBUserApiLoginListener) {
            mGBUserApiLoginListener = (GBUserApiLoginListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    /** Skip is offered on the app's wall (not a section's) when the settings allow it */
    protected boolean showSkipButton(String sectionType) {
        // An empty or null section type means the app's own wall. A section's wall never offers
        // skip.
        return !Utils.isStringValid(sectionType) && Settings.getGbsettingsLoginSkipenabled();
    }
}
