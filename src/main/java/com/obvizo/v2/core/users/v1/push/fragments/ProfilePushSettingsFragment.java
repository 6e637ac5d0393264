/*
 * Shows the push settings page. It uses the page frame with its navbar from
 * ProfilePushsListClassicFragment.createPage, then adds one group holding a single checkbox row.
 * The box starts checked when StatsManager reports the device registered for push, and presses go
 * to the listener the cell sets up for itself.
 */
package com.obvizo.v2.core.users.v1.push.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.settings.views.SettingsListClassicCell;
import com.obvizo.v2.core.settings.views.SettingsListClassicCellContainer;
import com.obvizo.v2.data.Settings;

/**
 * The push settings: a switch that registers the device for push notifications, or unregisters it
 */
public class ProfilePushSettingsFragment extends Fragment {

    /**
     * The section id travels in the arguments bundle, so it survives the fragment being recreated
     * and is read back in onCreateView.
     */
    public static ProfilePushSettingsFragment newInstance(String sectionId) {
        ProfilePushSettingsFragment fragment = new ProfilePushSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String sectionId = getArguments().getString("sectionId");
        LinearLayout root = ProfilePushsListClassicFragment.createPage(getActivity(), sectionId, Languages.getPushSettings());
        // Direction and title colour are read once and shared by the group header and the cell.
        boolean rtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        int textColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        SettingsListClassicCellContainer group = new SettingsListClassicCellContainer(getContext());
        group.initContainer(Settings.getGbsettingsSectionsBackgroundcolor(sectionId), Languages.getNotifications(), textColor, 13, null, rtl);
        SettingsListClassicCell cell = new SettingsListClassicCell(getContext(), getActivity());
        cell.initUIForSimpleCheckBoxes(Languages.getReceivePushNotifications(), textColor, null,
                Settings.getGbsettingsSectionsInfosfontSize(sectionId), Settings.getGbsettingsSectionsCellbackgroundcolor(sectionId), rtl);
        // The box only mirrors the registration state at creation; nothing here refreshes it from
        // StatsManager later.
        cell.getServiceCheckBox().setChecked(StatsManager.getInstance().isDeviceRegisteredForPush());
        cell.setOnPressPushButtonListener();
        group.addView(cell);
        root.addView(group);
        return root;
    }
}
