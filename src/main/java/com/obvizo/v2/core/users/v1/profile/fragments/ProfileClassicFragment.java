/*
 * Rebuilds the profile section's list every time the fragment resumes, so a login or logout done
 * in another screen shows on return. When GBAppUser reports a valid classic user, the group's
 * header carries the user's login and three rows follow: one opens the settings list and two open
 * the push list activity in its two modes. Without such a user the group holds a single row that
 * opens the login screen. Each row comes from addRow with the section's colours, font size and
 * text direction, and the finished group replaces whatever the content view held.
 */
package com.obvizo.v2.core.users.v1.profile.fragments;

import android.view.View;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.settings.views.SettingsListClassicCell;
import com.obvizo.v2.core.settings.views.SettingsListClassicCellContainer;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileListSettingsClassicActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.data.Settings;

/**
 * The profile section: the user's login with rows to its settings, its notifications and the push settings;
 * without a user, a row to log in
 */
public class ProfileClassicFragment extends SimpleNavbarFragment {

    public static ProfileClassicFragment newInstance(String sectionId) {
        ProfileClassicFragment fragment = new ProfileClassicFragment();
        fragment.createBundle(sectionId, -1);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read once per resume; both the header text and the set of rows follow from this value.
        boolean loggedIn = GBAppUser.instance().isValidClassicUser();
        SettingsListClassicCellContainer group = new SettingsListClassicCellContainer(getContext());
        // Top padding of the navbar's height keeps the first row clear of the section's navbar.
        group.setPadding(0, NavbarUtils.getNavbarHeight(mSectionId), 0, 0);
        // Without a user the header title is the empty string, not null.
        group.initContainer(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId), loggedIn ? GBAppUser.instance().getLogin() : "",
                Settings.getGbsettingsSectionsTitlefontColor(mSectionId), 13, null, Settings.getGbsettingsSectionsIsrtl(mSectionId));
        if (loggedIn) {
            addRow(group, Languages.getSettings(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileListSettingsClassicActivity.startActivity(getActivity(), mSectionId);
                }
            });
            addRow(group, Languages.getNotifications(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both rows open the same activity: false for the notifications list, true for
                    // the push settings.
                    ProfilePushsListActivity.startActivity(getActivity(), mSectionId, false);
                }
            });
            addRow(group, Languages.getPushSettings(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfilePushsListActivity.startActivity(getActivity(), mSectionId, true);
                }
            });
        } else {
            addRow(group, Languages.getLogin(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginOrSignupActivity.startActivity(getActivity(), false);
                }
            });
        }
        // Clearing first matters because onResume runs on every return to the fragment; without it
        // each resume would stack another group under the previous one.
        getContentView().removeAllViews();
        getContentView().addView(group);
    }

    /**
     * Adds one plain row without a checkbox, styled from the section's settings; the listener
     * passed in is the row's only behaviour.
     */
    private void addRow(SettingsListClassicCellContainer group, String title, View.OnClickListener listener) {
        SettingsListClassicCell cell = new SettingsListClassicCell(getContext(), getActivity());
        cell.initUIWithoutCheckBox(title, Settings.getGbsettingsSectionsTitlefontColor(mSectionId), null,
                Settings.getGbsettingsSectionsInfosfontSize(mSectionId), Settings.getGbsettingsSectionsCellbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionsIsrtl(mSectionId));
        cell.setOnClickListener(listener);
        group.addView(cell);
    }
}
