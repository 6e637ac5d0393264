/*
 * Lists a section's items as plain rows in a scrolling column, under a navbar titled with the
 * notifications label. onCreateView builds the page, creates the empty column mList, and then asks
 * DataManager for the section's items with this fragment as the listener. onSectionItemsLoaded
 * appends one row per item, and onSectionItemsFailed shows the error text as a toast. createPage
 * is package-visible so ProfilePushSettingsFragment can build the same frame.
 */
package com.obvizo.v2.core.users.v1.push.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.settings.views.SettingsListClassicCell;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The push notifications the app received: the items at the section's content url, one row each
 */
public class ProfilePushsListClassicFragment extends Fragment implements DataManager.OnSectionItemsListener {
    /**
     * Column the loaded rows go into; it is created in onCreateView before the load starts.
     */
    private LinearLayout mList;

    public static ProfilePushsListClassicFragment newInstance(String sectionId) {
        ProfilePushsListClassicFragment fragment = new ProfilePushsListClassicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** A page of the section's background under a navbar with the title and a back button */
    static LinearLayout createPage(Activity activity, String sectionId, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(sectionId));
        // The navbar goes into root first, so anything added to root afterwards sits below it.
        NavbarUtils.generateNavbar(activity, sectionId, -1, true, false, root).setTitle(title, false);
        return root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String sectionId = getArguments().getString("sectionId");
        LinearLayout root = createPage(getActivity(), sectionId, Languages.getNotifications());
        mList = new LinearLayout(getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(mList);
        root.addView(scroll);
        // Requested only after mList exists, because the listener callbacks write into it, even
        // when the result comes back at once.
        DataManager.instance().loadSectionItems(sectionId, this);
        return root;
    }

    @Override
    public void onSectionItemsLoaded(String sectionId, List<GBItem> items) {
        // A result delivered after the fragment has left its activity is dropped; the new cells
        // need the fragment's context and activity.
        if (getActivity() == null) {
            return;
        }
        boolean rtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        // Rows are appended without clearing, so each delivery adds to what mList already shows;
        // an empty list adds nothing.
        for (GBItem push : items) {
            SettingsListClassicCell cell = new SettingsListClassicCell(getContext(), getActivity());
            cell.initUIWithoutCheckBox(push.getTitle(), Settings.getGbsettingsSectionsTitlefontColor(sectionId), null,
                    Settings.getGbsettingsSectionsInfosfontSize(sectionId), Settings.getGbsettingsSectionsCellbackgroundcolor(sectionId), rtl);
            mList.addView(cell);
        }
    }

    @Override
    public void onSectionItemsFailed(String sectionId, String errorMessage) {
        // Same detached check as above; the toast needs the activity as its context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
