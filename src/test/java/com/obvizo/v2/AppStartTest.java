/*
 * Checks that the launcher activity named in the manifest opens the home root on its widgets page,
 * and that picking entries from the sections menu swaps the fragment in the home root container.
 * The test reads the launch intent from the package manager, loads the activity class by name and
 * builds it through Robolectric. It then reads the menu back as the latest dialog and clicks
 * entries by position.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.contact.fragments.ContactListClassicFragment;
import com.obvizo.v2.core.forms.fragments.FormClassicFragment;
import com.obvizo.v2.core.widgets.fragments.WidgetsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsFirstSectionAndMenuSwitchesSection() throws Exception {
        // The stub backend is started before the activity is built so that the first screen can
        // reach it.
        com.obvizo.backend.StubBackendServer.ensureStarted();
        // The launch intent comes from the package manager, so the test follows whichever launcher
        // activity the manifest declares instead of naming one.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof GBApplication);
        // setup() takes the activity through create, start and resume, so its first fragment is
        // attached before the assertions run.
        FragmentActivity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(FragmentActivity.class), launch).setup().get();

        assertTrue(activity instanceof HomeRootActivity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof WidgetsFragment);

        ((HomeRootActivity) activity).showSectionsMenu();
        // The menu is taken to be the latest dialog shown, and the cast assumes it is an
        // AlertDialog with a list.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Contact", menu.getListView().getItemAtPosition(1));
        // Position 1 with id 1 picks the second entry, "Contact", as a tap on it would.
        menu.getListView().performItemClick(null, 1, 1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof ContactListClassicFragment);
        // The page's title text shows that the contact section's data loaded, not only its
        // fragment class.
        assertEquals("Obvizo", ((TextView) activity.findViewById(R.id.contact_title)).getText().toString());

        // only the sections that have a page: 19 of the shipped 28, each entry opening its own
        ((HomeRootActivity) activity).showSectionsMenu();
        menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(19, menu.getListView().getCount());
        // Position 6 of the filtered list is expected to open a form page.
        menu.getListView().performItemClick(null, 6, 6);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof FormClassicFragment);
    }
}
