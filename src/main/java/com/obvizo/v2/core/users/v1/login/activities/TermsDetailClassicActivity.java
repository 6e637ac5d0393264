/*
 * Shows the terms text from the login settings, rendered from HTML, in a scrollable view under a
 * generated navbar with a back button. All views are built in code, without a layout file.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

/**
 * The terms of service of the settings (HTML), under a navbar with a back button
 */
public class TermsDetailClassicActivity extends Activity {

    public static void startActivity(Activity fromActivity) {
        fromActivity.startActivity(new Intent(fromActivity, TermsDetailClassicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The navbar is added to the vertical root first, so it sits above the scroll view.
        NavbarUtils.generateNavbar(this, "none", -1, true, false, root).setTitle(Languages.getTermsOfService(), false);
        TextView text = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        // The settings value is turned into a string and parsed as HTML, so the text keeps its
        // markup's styling.
        text.setText(Html.fromHtml(String.valueOf(Settings.getGbsettingsLoginTerms())));
        // Without LinkMovementMethod, links in the HTML would be displayed but would not respond
        // to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // The ScrollView lets terms that are longer than the screen scroll under the navbar.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        root.addView(scroll);
        setContentView(root);
    }
}
