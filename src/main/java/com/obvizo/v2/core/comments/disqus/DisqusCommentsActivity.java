package com.obvizo.v2.core.comments.disqus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * Stand-in for the Disqus comments page of an item (Disqus is an outside service that can't be reached here): a plain
 * page naming the thread, by the site's shortname and the thread's identifier, else its url
 */
public class DisqusCommentsActivity extends Activity {

    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static void startActivity(Activity activity, String sectionId, String disqusShortname, String url, String title, String disqusIdentifier) {
        activity.startActivity(new Intent(activity, DisqusCommentsActivity.class).putExtra("sectionId", sectionId).putExtra("shortname", disqusShortname)
                .putExtra("url", url).putExtra("title", title).putExtra("identifier", disqusIdentifier));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String identifier = intent.getStringExtra("identifier");
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setPadding(32, 32, 32, 32);
        // The thread's identifier is shown when valid, else its url.
        page.setText(Languages.getComments() + " \u00b7 " + intent.getStringExtra("title") + "\nDisqus: " + intent.getStringExtra("shortname")
                + " / " + (Utils.isStringValid(identifier) ? identifier : intent.getStringExtra("url")));
        setContentView(page);
    }
}
