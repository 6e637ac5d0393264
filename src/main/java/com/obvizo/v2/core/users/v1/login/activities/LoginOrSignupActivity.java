/*
 * Shows one form for both logging in and signing up. A boolean extra chooses the mode, which sets
 * the title, the submit button's text and whether the confirmation field appears. submit checks
 * the fields locally, then calls the user manager. The manager's listener closes the screen on
 * success or toasts the backend's message on failure. The manager saves the session before the
 * listener runs, so the screen that launched this one can see the logged-in user when it resumes.
 * An extra sign-in button, shown only when the settings enable it, reports failures in a toast.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.joelho1.R;
import com.obvizo.signin.AppleSignInService;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBAppleLoginButton;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

/**
 * The login form, or the sign-up form: login, password (and its confirmation to sign up); closes once the
 * backend accepts them, else shows the backend's message
 */
public class LoginOrSignupActivity extends Activity {
    /**
     * Intent extra key for the mode: true opens sign-up, false or absent opens login.
     */
    public static final String EXTRA_SIGNUP = "signup";

    private boolean mSignup;
    private EditText mLogin, mPassword, mConfirm;

    public static void startActivity(Activity fromActivity, boolean signup) {
        fromActivity.startActivity(new Intent(fromActivity, LoginOrSignupActivity.class).putExtra(EXTRA_SIGNUP, signup));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_or_signup_activity);
        // Defaults to false, so an intent without the extra opens the login form.
        mSignup = getIntent().getBooleanExtra(EXTRA_SIGNUP, false);
        String title = mSignup ? Languages.getSignup() : Languages.getLogin();
        NavbarUtils.generateNavbar(this, "none", -1, true, false, (ViewGroup) findViewById(R.id.navbar_container)).setTitle(title, false);

        mLogin = findViewById(R.id.login_edit);
        mLogin.setHint(Languages.getLogin());
        mPassword = findViewById(R.id.password_edit);
        mPassword.setHint(Languages.getPassword());
        mConfirm = findViewById(R.id.confirm_password_edit);
        mConfirm.setHint(Languages.getConfirm());
        // GONE removes the confirmation from the layout in login mode; submit reads it only when
        // mSignup is true.
        mConfirm.setVisibility(mSignup ? View.VISIBLE : View.GONE);

        GBButton submit = findViewById(R.id.login_submit_button);
        submit.styleButtonWithLevel(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient(),
                Settings.getGbsettingsLoginLoginButtontextfont().getColor(), 1);
        // The button shows the same word as the title, upper-cased in the default locale.
        submit.setText(title.toUpperCase());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The button stays hidden unless the settings enable it.
        if (Settings.getGbsettingsLoginApplesigninenabled()) {
            GBAppleLoginButton apple = findViewById(R.id.login_apple_button);
            apple.setVisibility(View.VISIBLE);
            apple.initUI(Settings.getGbsettingsLoginApplebuttonstyle(), true);
            apple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppleSignInService.signIn(LoginOrSignupActivity.this, new AppleSignInService.Callback() {
                        @Override
                        public void onSignedIn(String identityToken) {
                            // Not reached: the service refuses every sign-in here
                        }

                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(LoginOrSignupActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
    }

    /** Checks the fields by the rules of the account settings, then asks the backend */
    private void submit() {
        // The login is trimmed but the password is not, so login "  bob " becomes "bob" while a
        // password " abc" fails the whitespace check below.
        String login = mLogin.getText().toString().trim();
        String password = mPassword.getText().toString();
        // The checks run in order and the first one that fails shows its toast and stops: an empty
        // field, then whitespace or ":" in either field, then, in sign-up mode only, a
        // confirmation that differs from the password.
        if (!Utils.isStringValid(login) || !Utils.isStringValid(password)) {
            Toast.makeText(this, Languages.getFillAllFields(), Toast.LENGTH_SHORT).show();
        } else if (Utils.containsWhiteSpace(login) || login.contains(":") || Utils.containsWhiteSpace(password) || password.contains(":")) {
            Toast.makeText(this, Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
        } else if (mSignup && !password.contentEquals(mConfirm.getText())) {
            Toast.makeText(this, Languages.getPassNotTheSame(), Toast.LENGTH_SHORT).show();
        } else {
            // The manager calls this listener on the main thread, so finish and Toast run on the
            // UI thread.
            GBApiUserManager.GBApiUserListener listener = new GBApiUserManager.GBApiUserListener() {
                @Override
                public void onRequestSuccess() {
                    // By now the manager has stored the returned session, so a caller such as the
                    // login wall sees the logged-in user when it resumes.
                    finish();
                }

                @Override
                public void onRequestFailed(String errorMessage) {
                    Toast.makeText(LoginOrSignupActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            };
            if (mSignup) {
                GBApiUserManager.instance().doSignup(this, login, password, listener);
            } else {
                GBApiUserManager.instance().doLogin(this, login, password, listener);
            }
        }
    }
}
