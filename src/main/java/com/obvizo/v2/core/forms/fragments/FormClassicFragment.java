/*
 * Builds a form from the section's field ids through FormFactory and keeps the fields in mFields
 * in display order. On send, every field is checked. Only when all of them pass are their JSON
 * members joined into one object, with the file contents added under "files", and the body posted
 * on a background thread. The result comes back to the main thread through a Handler. There the
 * button is enabled again, the fields are emptied after a success, and a toast is shown. File
 * fields ask this fragment to open a picker, and the picked file is handed to the field kept in
 * mPickingField.
 */
package com.obvizo.v2.core.forms.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.forms.fields.GBFieldCommon;
import com.obvizo.v2.core.forms.fields.GBFieldFile;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A form section: the fields of the settings and a send button that checks them and posts their data
 * as one JSON object ({"<field id>": value, ..., "files": {"<file name>": base64 content}}) to the section's posturl
 */
public class FormClassicFragment extends SimpleNavbarFragment implements GBFieldFile.FormFileFieldListener {
    private static final String TAG = FormClassicFragment.class.getSimpleName();
    /**
     * Lets onActivityResult tell the file picker's result apart from other results.
     */
    private static final int REQUEST_PICK_FILE = 17;

    /**
     * Holds the fields in settings order. It is cleared each time the view is created, so a
     * recreated view does not keep the old fields.
     */
    private final List<GBFieldCommon> mFields = new ArrayList<>();
    /**
     * The file field waiting for a picker result. There is one at a time, and it is reset after
     * every result.
     */
    private GBFieldFile mPickingField;
    private GBButton mSendButton;

    public static FormClassicFragment newInstance(String sectionId) {
        FormClassicFragment f = new FormClassicFragment();
        f.createBundle(sectionId, -1);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true, inflate returns the content view itself, so the padding,
        // background and lookups below apply to that view.
        View v = inflater.inflate(R.layout.form_fragment, getContentView(), true);
        // The top padding adds the navbar's height so the first field starts below the navbar; for
        // example, a top margin of 10 and a navbar of 56 give 66.
        v.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true),
                Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + NavbarUtils.getNavbarHeight(mSectionId),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true),
                Settings.getGbsettingsSectionsMarginBottom(mSectionId, true));
        v.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));

        LinearLayout fieldsContainer = v.findViewById(R.id.form_fields_container);
        mFields.clear();
        for (String fieldId : Settings.getGbsettingsSectionsFieldsIds(mSectionId)) {
            GBFieldCommon field = FormFactory.createField(getActivity(), mSectionId, fieldId);
            // File fields send their picker requests to this fragment, which receives the activity
            // result.
            if (field instanceof GBFieldFile) {
                ((GBFieldFile) field).setFormFieldListener(this);
            }
            fieldsContainer.addView(field);
            mFields.add(field);
        }

        mSendButton = v.findViewById(R.id.form_send_button);
        // The font's colour is also passed to styleButton.
        GBSettingsFont font = Settings.getGbsettingsSectionsSubmitbuttontextfont(mSectionId);
        mSendButton.setGBSettingsFont(font);
        mSendButton.styleButton(Settings.getGbsettingsSectionsSubmitbuttonbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionsSubmitbuttonbackgroundcolorgradient(mSectionId), font.getColor());
        mSendButton.setText(Settings.getGbsettingsSectionsSubmitbuttontext(mSectionId));
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        return fragmentView;
    }

    /** Checks every field, showing the errors, and posts the data when all are right */
    private void send() {
        boolean valid = true;
        for (GBFieldCommon field : mFields) {
            // Using &= instead of stopping early checks every field, so each invalid field shows
            // its own error and not just the first.
            valid &= field.checkField();
        }
        if (!valid) {
            return;
        }
        final String url = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsPosturl(mSectionId));
        // Each member is an "id":value string. Empty ones come from fields with no data and are
        // skipped, so the join leaves no empty commas.
        final List<String> members = new ArrayList<>();
        final List<GBFileToUpload> uploads = new ArrayList<>();
        for (GBFieldCommon field : mFields) {
            String data = field.getFieldData();
            if (!data.isEmpty()) {
                members.add(data);
            }
            if (field instanceof GBFieldFile && ((GBFieldFile) field).getFieldDataToUpload() != null) {
                uploads.add(((GBFieldFile) field).getFieldDataToUpload());
            }
        }
        // Stays disabled until onSent, so a second tap cannot start another post.
        mSendButton.setEnabled(false);
        // The worker thread cannot touch views, so the result is posted back to the main looper.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    // Builds the object from text; for example, the members "a":1 and "b":"x" give
                    // {"a":1,"b":"x"}, and no members give {}. A malformed member throws here and
                    // ends in the catch below.
                    JSONObject json = new JSONObject("{" + String.join(",", members) + "}");
                    JSONObject contents = new JSONObject();
                    for (GBFileToUpload upload : uploads) {
                        // Each file's bytes are encoded in base64 with no line breaks and keyed by
                        // file name, so two files with the same name keep only the last.
                        contents.put(upload.getFileName(), Base64.encodeToString(upload.readBytes(), Base64.NO_WRAP));
                    }
                    // "files" is added only when at least one file was picked.
                    if (contents.length() > 0) {
                        json.put("files", contents);
                    }
                    // The send counts as done only for a 2XX status. The body is the JSON text in
                    // UTF-8.
                    sent = GBNetworkManager.instance().post(url, null, "application/json", json.toString().getBytes(StandardCharsets.UTF_8)).is2XX();
                } catch (Exception e) {
                    GBLog.e(TAG, "The form can't be sent", e);
                }
                final boolean done = sent;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onSent(done);
                    }
                });
            }
        }).start();
    }

    private void onSent(boolean sent) {
        // The button is enabled again in every case, before the check for the activity.
        mSendButton.setEnabled(true);
        // The fragment may have been detached while the post ran; then there is no toast and no
        // clearing.
        if (getActivity() == null) {
            return;
        }
        if (sent) {
            // The fields are emptied only after a success, so a failed send keeps the input for
            // another try.
            for (GBFieldCommon field : mFields) {
                field.cleanField();
            }
        }
        Toast.makeText(getActivity(), sent ? Languages.getFormSent() : Languages.getFormSendError(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void startActivityPicker(GBFieldFile fieldFile) {
        mPickingField = fieldFile;
        String type;
        // The MIME type follows the field's file type; any type other than video or PDF picks
        // images.
        switch (fieldFile.getFormsFieldFileType()) {
            case VIDEO: type = "video/*"; break;
            case PDF: type = "application/pdf"; break;
            default: type = "image/*"; break;
        }
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only for this request, a confirmed pick with a uri, and a field still
        // waiting.
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null && mPickingField != null) {
            mPickingField.setFileToUpload(new GBFileToUpload(data.getData()));
        }
        // Cleared after every result, including a cancel, so a later result never reaches an old
        // field.
        mPickingField = null;
    }
}
