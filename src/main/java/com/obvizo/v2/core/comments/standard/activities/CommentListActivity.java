/*
 * Lists an item's comments and posts new ones. startActivity passes the urls and title as extras,
 * and onCreate resolves the urls, builds the navbar and form, and loads. load and send run their
 * HTTP calls on a background thread and post the result back with runOnUiThread, so views are only
 * touched on the UI thread. A successful post clears the field and calls load again.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The comments of an item, from its comments url ({"comments": [{"author", "content", "date"}]}), and a form that
 * posts one to its comments post url (form-encoded "author", "content"), then shows the list again
 */
public class CommentListActivity extends Activity {
    private String mCommentsUrl, mPostUrl;
    private LinearLayout mList;
    private EditText mAuthor, mContent;
    private Button mSend;

    public static void startActivity(Activity activity, String sectionId, String commentsUrl, String commentsPostUrl, String itemId, String title) {
        activity.startActivity(new Intent(activity, CommentListActivity.class).putExtra("sectionId", sectionId).putExtra("commentsUrl", commentsUrl)
                .putExtra("commentsPostUrl", commentsPostUrl).putExtra("itemId", itemId).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_activity);
        String sectionId = getIntent().getStringExtra("sectionId");
        // Both urls pass through DataManager's getItemsAbsoluteUrl before use.
        mCommentsUrl = DataManager.instance().getItemsAbsoluteUrl(getIntent().getStringExtra("commentsUrl"));
        mPostUrl = DataManager.instance().getItemsAbsoluteUrl(getIntent().getStringExtra("commentsPostUrl"));
        NavbarUtils.generateNavbar(this, sectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container))
                .setTitle(Languages.getComments() + " \u00b7 " + getIntent().getStringExtra("title"), false);
        findViewById(R.id.comments_root).setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(sectionId));
        mList = findViewById(R.id.comments_list);
        mAuthor = findViewById(R.id.comment_author);
        mAuthor.setHint(Languages.getYourName());
        mContent = findViewById(R.id.comment_content);
        mContent.setHint(Languages.getYourComment());
        mSend = findViewById(R.id.comment_send);
        mSend.setText(Languages.getSend());
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        load();
    }

    /** Shows the comments of the server */
    private void load() {
        // Android forbids network calls on the main thread; the result is returned to it to update
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = GBNetworkManager.instance().get(mCommentsUrl, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        }).start();
    }

    private void show(HttpResult result) {
        mList.removeAllViews();
        JSONArray comments = null;
        try {
            // A non-2xx answer, unreadable JSON or a missing "comments" key all leave comments
            // null, and the loop then adds nothing.
            comments = result.is2XX() ? new JSONObject(result.getBodyAsString()).getJSONArray("comments") : null;
        } catch (Exception e) {
            // no comments to show
        }
        for (int i = 0; comments != null && i < comments.length(); i++) {
            JSONObject comment = comments.optJSONObject(i);
            // Replacing 'T' turns an ISO-style date and time into a space-separated one.
            addText(comment.optString("author") + " \u00b7 " + comment.optString("date").replace('T', ' '), 0xFF757575);
            addText(comment.optString("content"), 0xFF212121);
        }
        // Nothing shown means a 2xx with no comments, which gives the empty text, or a failure,
        // which gives its error message.
        if (mList.getChildCount() == 0) {
            addText(result.is2XX() ? Languages.getNoComments() : result.getErrorMessage(), 0xFF757575);
        }
    }

    private void addText(String text, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(0, 8, 0, 8);
        mList.addView(view);
    }

    private void send() {
        // A blank comment after trimming is refused; the author may be empty and is then sent as
        // "author=".
        final String content = mContent.getText().toString().trim();
        if (!Utils.isStringValid(content)) {
            mContent.setError(Languages.getYourComment());
            return;
        }
        // Disabled until the answer arrives, so a second tap can't post twice.
        mSend.setEnabled(false);
        // Form-encoded in UTF-8, so "a b&c" is sent as "a+b%26c".
        final byte[] body = ("author=" + URLEncoder.encode(mAuthor.getText().toString().trim(), StandardCharsets.UTF_8)
                + "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = GBNetworkManager.instance().post(mPostUrl, null, "application/x-www-form-urlencoded", body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enabled on either outcome. On failure the typed text stays, so it can
                        // be sent again.
                        mSend.setEnabled(true);
                        if (result.is2XX()) {
                            mContent.setText("");
                            load();
                        } else {
                            Toast.makeText(CommentListActivity.this, Languages.getCommentSendError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
