package com.obvizo.v2.core.common.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: shows the section named by the "sectionId" extra, else the first section of the settings,
 * and lets the user switch sections from the navbar's menu button
 */
public class HomeRootActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener {
    private static final String TAG = HomeRootActivity.class.getSimpleName();
    public static final String EXTRA_SECTION_ID = "sectionId";
    private String mSectionId;
    private boolean mShowsLoginWall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_root_activity);

        // On recreation the fragment manager restores the shown page, so only the section id is
        // read back.
        if (savedInstanceState == null) {
            String sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
            // A missing or invalid extra falls back to the first section of the settings.
            showSection(Utils.isStringValid(sectionId) ? sectionId : Settings.getGbsettingsSectionsId(0));
        } else {
            // mShowsLoginWall stays false after a restore, so onResume reshows the section when
            // the wall is due.
            mSectionId = savedInstanceState.getString(EXTRA_SECTION_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_SECTION_ID, mSectionId);
    }

    /** Replaces the shown page by the section's */
    public void showSection(String sectionId) {
        mSectionId = sectionId;
        // This is remembered so onResume can tell when logging in or out has changed what is due.
        mShowsLoginWall = isLoginWallDue();
        Fragment fragment = mShowsLoginWall ? FragmentFactory.createLoginFragment("none", this, false) : FragmentFactory.createSectionFragment(sectionId);
        // createSectionFragment gives null for a section with no page; the current page then
        // stays.
        if (fragment == null) {
            GBLog.e(TAG, "No page for the section " + sectionId);
            return;
        }
        // commitNow puts the page in place before the method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_root_container, fragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from logging in or out
        if (mShowsLoginWall != isLoginWallDue()) {
            showSection(mSectionId);
        }
    }

    /** A restricted app shows the login wall until the user logs in or skips it */
    private boolean isLoginWallDue() {
        return Settings.getGbsettingsIsrestricted() && GBApiUserManager.instance().showRootLoginView();
    }

    @Override
    public void loginSuccessful() {
        showSection(mSectionId);
    }

    /** The list of the sections that have a page; choosing one shows it */
    public void showSectionsMenu() {
        final int count = Settings.getGbsettingsSectionsCount();
        final List<String> ids = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A page is made here only to test that the section has one. ids and titles grow
            // together, so a dialog position indexes both.
            if (FragmentFactory.createSectionFragment(Settings.getGbsettingsSectionsId(i)) != null) {
                ids.add(Settings.getGbsettingsSectionsId(i));
                titles.add(Settings.getGbsettingsSectionsTitle(Settings.getGbsettingsSectionsId(i)));
            }
        }
        new AlertDialog.Builder(this).setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSection(ids.get(which));
            }
        }).show();
    }
}
