/*
 * Opens the home root on the contact sections from the stub backend's settings and checks the
 * cells each template builds and the intents their taps start. It also checks the defaults used
 * when the settings leave values empty. Cells are the children of the buttons container. A tap
 * clicks a cell's content view and returns the next intent Robolectric recorded. The native
 * graphics mode lets the test read the logo's pixels.
 */
package com.obvizo.v2.core.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.contact.views.ContactBaseCell;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactSectionsTest {

    private HomeRootActivity open(String sectionId) throws Exception {
        com.obvizo.backend.StubBackendServer.ensureStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", sectionId);
        return Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
    }

    private ContactBaseCell cell(HomeRootActivity activity, int index) {
        // The index is a child position. Past the end the result is null, and its callers then
        // fail with a NullPointerException.
        return (ContactBaseCell) ((ViewGroup) activity.findViewById(R.id.contact_buttons_container)).getChildAt(index);
    }

    private Intent tap(HomeRootActivity activity, int index) {
        cell(activity, index).findViewById(R.id.contact_cell_content).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listTemplateDialsBrowsesAndFallsBackToDefaults() throws Exception {
        // The title's colour left empty in the settings: its default, black
        JSONObject section = Settings.getGbsettings().getJSONArray("sections").getJSONObject(1);
        // Index 1 of the sections is taken to be the contact section. The empty colour is set
        // before opening so that the screen reads it when it is created.
        section.put("titlefont", new JSONObject().put("color", ""));
        HomeRootActivity activity;
        // The finally block removes titlefont even if opening throws, so later tests see the
        // settings unchanged.
        try {
            activity = open("contact");
        } finally {
            section.remove("titlefont");
        }
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.contact_title)).getCurrentTextColor());
        // The list template builds three cells.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.contact_buttons_container)).getChildCount());

        Intent dial = tap(activity, 0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed.
        assertEquals("tel:+551130000000", dial.getDataString());
        Intent web = tap(activity, 2);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.obvizo.com", web.getDataString());

        // No text size in the settings: 16; no logo set: the app icon, which shows on the white page
        TextView title = cell(activity, 0).findViewById(R.id.contact_cell_title);
        // The expected size in pixels is 16 sp times scaledDensity, for example 16.0 at a scaled
        // density of 1, within 0.01.
        assertEquals(16 * activity.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        Bitmap logo = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.contact_icon)).getDrawable()).getBitmap();
        // A centre pixel that is not pure white shows that an image was drawn there rather than
        // left blank on the white page.
        assertNotEquals(Color.WHITE, logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));
    }

    @Test
    public void buttonsTemplateMailsAndStylesButtons() throws Exception {
        HomeRootActivity activity = open("contact_buttons");
        // The buttons template builds two cells.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.contact_buttons_container)).getChildCount());

        Intent mail = tap(activity, 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@obvizo.com", mail.getDataString());
        TextView title = cell(activity, 1).findViewById(R.id.contact_cell_title);
        // 0xFFFFFFFF is opaque white text on the styled button.
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
    }
}
