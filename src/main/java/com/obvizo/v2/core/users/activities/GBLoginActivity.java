/*
 * Hosts the login fragment in a bare container and finishes with RESULT_OK once the wall may
 * close. That happens either when the fragment calls loginSuccessful, or when onResume finds a
 * saved session after the user returns from another screen. Callers start it through startActivity
 * and read the result code in onActivityResult.
 */
package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;

/**
 * The login wall as a screen, started for a result: RESULT_OK once the user logged in or skipped
 */
public class GBLoginActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener {

    public static void startActivity(Activity fromActivity, int requestCode) {
        fromActivity.startActivityForResult(new Intent(fromActivity, GBLoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, FragmentFactory.createLoginFragment("none", this, true)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the login form
        if (GBAppUser.instance().isValidClassicUser()) {
            // This also runs on the first resume, so the screen closes at once if a session
            // already exists.
            loginSuccessful();
        }
    }

    @Override
    public void loginSuccessful() {
        // This is the only result ever set, so leaving with the back button gives the default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
