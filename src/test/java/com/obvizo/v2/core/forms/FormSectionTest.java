/*
 * Drives the form section of the home activity against the stub backend and checks what the
 * backend stores. open() builds the activity on the "form" section before every test, and field()
 * reaches each input by its position among the form's children, so the constants below must follow
 * the form's order. A send goes through send(), which counts the backend's stored submissions
 * before the click and waits until one more is listed and a toast is up. The refusal test clicks
 * send directly and then checks that the count did not change. The photo test feeds a real PNG
 * file through the picker result and compares the uploaded bytes with it.
 */
package com.obvizo.v2.core.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.TestUtils;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.fields.GBFieldBasic;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FormSectionTest {
    // The fields of the "form" section in settings.json, in order
    private static final int NAME = 1, EMAIL = 2, BUDGET = 3, TOPIC = 6, CONTACT = 7, INTERESTS = 8, PHOTO = 9;

    /**
     * Base URL the stub server reports, reused by received() to read back submissions.
     */
    private String mBackend;
    private HomeRootActivity mActivity;

    @Before
    public void open() throws Exception {
        mBackend = StubBackendServer.ensureStarted();
        // The sectionId extra names the section the home activity opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "form");
        // setup() runs the activity through create, start and resume, so the form's views can be
        // looked up right after.
        mActivity = Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
    }

    /**
     * Returns null for an index past the last child, and callers cast the result, so a wrong index
     * fails with an exception rather than an assertion.
     */
    private View field(int index) {
        return ((ViewGroup) mActivity.findViewById(R.id.form_fields_container)).getChildAt(index);
    }

    /**
     * Both casts assume the name and email positions hold GBFieldBasic views.
     */
    private void fill(String name, String email) {
        ((GBFieldBasic) field(NAME)).getBasicEditText().setText(name);
        ((GBFieldBasic) field(EMAIL)).getBasicEditText().setText(email);
    }

    /**
     * A fresh GET on every call, so its length is the number of submissions stored at that moment.
     */
    private JSONArray received() throws Exception {
        return new JSONArray(GBNetworkManager.instance().get(mBackend + "/forms/contact", null).getBodyAsString());
    }

    /** Sends the form and returns what the backend received */
    private JSONObject send() throws Exception {
        // The new submission will be the entry at index before; with 3 stored earlier, send()
        // returns entry 3.
        int before = received().length();
        mActivity.findViewById(R.id.form_send_button).performClick();
        // Waits for both the stored submission and a toast, since either can come first; a failed
        // request counts as not ready yet instead of failing the test.
        TestUtils.await(() -> {
            try {
                return received().length() > before && ShadowToast.getTextOfLatestToast() != null;
            } catch (Exception e) {
                return false;
            }
        });
        // A validation or error toast would fail here, so a send that does not go through is
        // caught as well as one that never arrives.
        assertEquals(Languages.getFormSent(), ShadowToast.getTextOfLatestToast());
        return received().getJSONObject(before);
    }

    private int placeholderColor(int index) {
        return ((TextView) field(index).findViewById(R.id.form_field_top_placeholder)).getCurrentTextColor();
    }

    @Test
    public void sendDeliversEveryFieldAsOneJsonObject() throws Exception {
        // Embedded quotes check that the name survives JSON encoding intact.
        fill("Ana \"Bia\" Lima", "ana.lima@example.com");
        ((EditText) field(BUDGET).findViewById(R.id.form_field_price_edittext)).setText("12.50");
        ((Spinner) field(TOPIC).findViewById(R.id.form_field_spinner)).setSelection(1);
        ((RadioButton) ((RadioGroup) field(CONTACT).findViewById(R.id.form_field_radiogroup)).getChildAt(1)).setChecked(true);
        ((CheckBox) ((ViewGroup) field(INTERESTS).findViewById(R.id.form_field_checkboxes_container)).getChildAt(2)).setChecked(true);

        JSONObject sent = send();
        assertEquals("Ana \"Bia\" Lima", sent.getString("name"));
        assertEquals("ana.lima@example.com", sent.getString("email"));
        assertEquals("12.50", sent.getString("budget"));
        // The optional zeros accept the day with or without zero padding.
        assertTrue(sent.getString("day").matches("2025-0?3-0?7")); // the settings' defaults
        assertTrue(sent.getString("hour").matches("0?9:0?5"));
        assertEquals("Order", sent.getString("topic"));
        assertEquals("Phone", sent.getString("contact"));
        // Only the third box is ticked here, so the other expected value comes from a box already
        // ticked when the form opened.
        assertEquals("[\"Events\",\"Offers\"]", sent.getJSONArray("interests").toString());
        // With no file picked the photo entry is still sent, as an empty string.
        assertEquals("", sent.getString("photo"));
        assertEquals(9, sent.length()); // the break sends nothing, no file: no "files"
        // Sent: the text fields are emptied
        assertEquals("", ((GBFieldBasic) field(NAME)).getBasicEditText().getText().toString());
    }

    @Test
    public void emptyRequiredFieldAndMalformedEmailAreRefused() throws Exception {
        int before = received().length();
        // Captured before any validation so the restored colour can be compared later.
        int normal = placeholderColor(NAME);
        fill("", "ana.lima@example");
        mActivity.findViewById(R.id.form_send_button).performClick();

        assertEquals(Color.RED, placeholderColor(NAME));
        assertEquals(Color.RED, placeholderColor(EMAIL));
        assertEquals(Color.RED, ((TextView) field(EMAIL).findViewById(R.id.form_field_instructions)).getCurrentTextColor());
        // The photo field is left empty too but is not flagged.
        assertNotEquals(Color.RED, ((TextView) field(PHOTO).findViewById(R.id.form_field_top_placeholder)).getCurrentTextColor());
        // Runs the main looper's tasks due within three seconds, which must include the one that
        // restores the colours.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(normal, placeholderColor(NAME));
        // The refused send must not reach the backend.
        assertEquals(before, received().length());
    }

    @Test
    public void pickedPhotoIsShownAndUploaded() throws Exception {
        // The file button must start an activity for a result so receiveResult can answer it.
        field(PHOTO).findViewById(R.id.form_field_file_button).performClick();
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 40 by 30 PNG in the cache directory gives the picker a file URI and known bytes
        // to compare with the upload.
        File photo = new File(mActivity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's URI as if the user had chosen it.
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView preview = field(PHOTO).findViewById(R.id.form_field_file_image);
        assertEquals(View.VISIBLE, preview.getVisibility());
                assertNotNull(preview.getDrawable()); // Robolectric's MediaStore hands a stand-in bitmap

        fill("Ana", "ana@example.com");
        JSONObject sent = send();
        // The photo entry carries the file name, and the files object maps that name to the Base64
        // content, compared byte for byte.
        assertEquals("photo.png", sent.getString("photo"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Base64.decode(sent.getJSONObject("files").getString("photo.png"), Base64.DEFAULT));
    }
}
