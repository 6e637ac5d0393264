/*
 * Builds a settings screen for the logged-in user with an editable login, a password-change
 * dialog, logout, account deletion and, when a chat module exists, a switch for allowing contact.
 * onCreate styles every view from section settings keyed by the sectionId extra that startActivity
 * puts on the intent. The navbar's Save button compares the edited login and switch with
 * GBAppUser's stored values and sends only the changed ones to GBApiUserManager. The save,
 * password, logout and delete requests each close the activity from their success callback. The
 * lifecycle hooks keep a shared application counter and stats tracking in step, and finish plays
 * the closing slide animation.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBApiUserManager.GBApiUserListener;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Activity that contains the settings of the connected user
 *
 */
public class ProfileListSettingsClassicActivity extends Activity {

    /**
     * Holds the editable login text that the Save handler reads. It is assigned further down in
     * onCreate, after the navbar listeners are created; this works because those listeners only
     * read it when clicked.
     */
    private EditText mLoginButton;
    /**
     * Stays null unless the chat module is present, so the Save handler checks for null before
     * comparing it with the stored value.
     */
    private Switch mAllowContactSwitch;

    /**
     * Puts the sectionId extra on the intent; onCreate reads it to pick every colour, image and
     * font. The bottom-to-top enter animation pairs with the top-to-bottom exit played in finish.
     */
    public static void startActivity(Activity fromActivity, String sectionId) {
        Intent intent = new Intent(fromActivity, ProfileListSettingsClassicActivity.class);
        intent.putExtra("sectionId", sectionId);
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_settings_activity);

        // Every Settings and NavbarSettings lookup below is keyed on this value.
        final String sectionId = getIntent().getStringExtra("sectionId");

        ImageView background = (ImageView)findViewById(R.id.main_background);
        // The image is set as the drawable and the gradient or colour as the view background, so
        // the colour shows wherever the image does not cover.
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(sectionId)));
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(sectionId), Settings.getGbsettingsSectionsBackgroundcolor(sectionId)));

        final CommonNavbar nav = NavbarUtils.generateNavbar(this, sectionId, -1, true, false, (ViewGroup)findViewById(R.id.navbar_container));
        nav.setTitle(Languages.getSettings(), true);

        String cancelText = Languages.getCancel();
        CommonNavbarButton cancelButton = new CommonNavbarButton(ProfileListSettingsClassicActivity.this);
        cancelButton.initUI(cancelText, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        // Cancel closes the screen without sending anything, so unsaved edits are dropped.
        nav.addLeftButton(cancelButton, new OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String saveText = Languages.getSave();
        CommonNavbarButton saveButton = new CommonNavbarButton(ProfileListSettingsClassicActivity.this);
        saveButton.initUI(saveText, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        nav.addRightButton(saveButton, new OnClickListener(){

            @Override
            public void onClick(View v) {
                // When the login text fails Utils.isStringValid, Save does nothing at all: no
                // request, no message, and the screen stays open.
                if (Utils.isStringValid(mLoginButton.getText().toString())) {
                    // The typed text is compared with the stored login, which is also what the
                    // field was filled with. An edit that restores the original text therefore
                    // counts as unchanged.
                    boolean isLoginChanged = !mLoginButton.getText().toString().contentEquals(GBAppUser.instance().getLogin());

                    // False when the switch is absent; otherwise true only when the switch state
                    // differs from the stored allow-user flag.
                    boolean isAllowContactChanged = mAllowContactSwitch != null && !(mAllowContactSwitch.isChecked() == GBAppUser.instance().getClassicUser().getAllowUser());
                    // Example: the login is untouched and the switch goes from on to off. login
                    // stays null and allowUser becomes "0", so only the contact rule is sent.
                    if (isLoginChanged || isAllowContactChanged) {
                        String login = null;
                        if (isLoginChanged) {
                            login = mLoginButton.getText().toString();
                        }

                        // A changed login containing whitespace or a colon is rejected with the
                        // spaces message, and nothing is sent. An unchanged login skips this
                        // check.
                        if (isLoginChanged && (Utils.containsWhiteSpace(login) || login.contains(":"))) {
                            Toast.makeText(ProfileListSettingsClassicActivity.this, Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
                        } else {
                            String allowUser = null;
                            if (isAllowContactChanged) {
                                allowUser = mAllowContactSwitch.isChecked() ? "1" : "0";
                            }

                            // A null login or allowUser argument marks that value as unchanged.
                            // The activity closes only from the success callback.
                            GBApiUserManager.instance().doSaveProfileSettings(v.getContext(), login, allowUser, new GBApiUserListener() {

                                @Override
                                public void onRequestSuccess() {
                                    finish();
                                }

                                @Override
                                public void onRequestFailed(String errorMessage) {
                                	
                                }
                            });
                        }
                    } else {
                        // Nothing changed, so the screen closes without any request.
                        finish();
                    }
                }
            }
        });

        mLoginButton = (EditText)findViewById(R.id.settings_email_button);
        final TextView passwordButton = (TextView)findViewById(R.id.settings_password_button);
        final TextView logoutButton = (TextView)findViewById(R.id.settings_logout_button);
        final TextView deleteButton = (TextView)findViewById(R.id.settings_delete_button);

        passwordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                showAndManageChangePasswordDialog(context);
            }
        });

        findViewById(R.id.profile_settings_container).setBackgroundColor(Settings.getGbsettingsSectionsOverlaycolor(sectionId));
        // The top padding equals the collapsed navbar height, so the settings start below the
        // navbar. The bottom padding is 15dp converted to pixels.
        findViewById(R.id.profile_settings_container).setPadding(0, NavbarUtils.getCollapsedNavbarHeight(sectionId), 0, UiUtils.convertDpToPixel(15));

        logoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                dialog.setMessage(Languages.getLogout());
                dialog.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The activity itself is passed as the context because the dialog's own
                        // context would end with it; success closes the settings screen.
                        GBApiUserManager.instance().doLogout(ProfileListSettingsClassicActivity.this, new GBApiUserListener() {

                            @Override
                            public void onRequestSuccess() {
                                finish();
                            }

                            @Override
                            public void onRequestFailed(String errorMessage) {
                            	
                            }
                        });
                        // The dialog is dismissed right after the logout request is sent, not when
                        // it completes.
                        dialog.dismiss();
                    }
                });
                
                dialog.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                dialog.setMessage(Languages.getAccountWillBeDeleted());
                dialog.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Same pattern as logout: the request is sent, the dialog closes at once,
                        // and the activity finishes only on success.
                        GBApiUserManager.instance().doDelete(ProfileListSettingsClassicActivity.this, new GBApiUserListener() {

                            @Override
                            public void onRequestSuccess() {
                                finish();
                            }

                            @Override
                            public void onRequestFailed(String errorMessage) {
                            	
                            }
                        });
                        dialog.dismiss();
                    }
                });
                
                dialog.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // When unsubscribing is disabled for the section, the delete entry and the separator above
        // it are both removed from the layout.
        if (Settings.getGbsettingsSectionsDisableunsubscribe(sectionId)) {
            deleteButton.setVisibility(View.GONE);
            findViewById(R.id.settings_button_separator).setVisibility(View.GONE);
        }

        // fontColor styles the small labels, while fontSize applies to the value rows. The labels
        // keep a fixed size of 13.
        final int fontColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        final int fontSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);

        TextView emailLabel = (TextView)findViewById(R.id.settings_email_label);
        emailLabel.setTextColor(fontColor);
        emailLabel.setTextSize(13);
        emailLabel.setText(Languages.getLogin());

        TextView passwordLabel = (TextView)findViewById(R.id.settings_password_label);
        passwordLabel.setTextColor(fontColor);
        passwordLabel.setTextSize(13);
        passwordLabel.setText(Languages.getPassword());

        mLoginButton.setTextColor(Color.BLACK);
        mLoginButton.setTextSize(fontSize);
        // Fills the field with the current login, which is the baseline the Save handler compares
        // against.
        mLoginButton.setText(GBAppUser.instance().getLogin());

        passwordButton.setTextColor(Color.BLACK);
        passwordButton.setTextSize(fontSize);
        passwordButton.setText(Languages.getModify());

        logoutButton.setTextColor(Color.BLACK);
        logoutButton.setTextSize(fontSize);
        logoutButton.setText(Languages.getLogout());

        deleteButton.setTextColor(Color.RED);
        deleteButton.setTextSize(fontSize);
        deleteButton.setText(Languages.getDeleteAccount());

        //Show contact rules only if there is a chat module
        if (Settings.isModulePresent(SettingsConstants.ModuleType.CHAT)) {
            // The container is made visible only here; without a chat module mAllowContactSwitch
            // is never assigned.
            findViewById(R.id.settings_contact_rules_container).setVisibility(View.VISIBLE);
            final TextView allowContactText = (TextView) findViewById(R.id.settings_contact_rules_text);
            TextView contactRulesLabel = (TextView) findViewById(R.id.settings_contact_rules_label);
            contactRulesLabel.setTextColor(fontColor);
            contactRulesLabel.setTextSize(13);
            contactRulesLabel.setText(Languages.getContactRules());
            contactRulesLabel.setVisibility(View.VISIBLE);

            allowContactText.setTextColor(Color.BLACK);
            allowContactText.setTextSize(fontSize);
            allowContactText.setText(Languages.getAllowUsersToContactMe());
            allowContactText.setSelected(true);

            mAllowContactSwitch = (Switch) findViewById(R.id.settings_contact_rules_switch);
            // The switch starts from the stored value, so Save sees no contact change until the
            // user toggles it.
            mAllowContactSwitch.setChecked(GBAppUser.instance().getClassicUser().getAllowUser());
        }

        final boolean isRTL = Settings.getGbsettingsSectionsIsrtl(sectionId);
        // Runs last so the alignment applies to views that are already filled and styled.
        setupLayoutDirection(isRTL);
    }

    /**
     * Mirrors alignment between right (RTL) and left for every row, keeping vertical centring. It
     * also rebuilds the contact row so the switch comes before the text in RTL. The contact views
     * are looked up and rearranged even when the chat module check above failed.
     */
    private void setupLayoutDirection(boolean isRTL) {
        TextView emailLabel = (TextView)findViewById(R.id.settings_email_label);
        EditText emailButton = (EditText)findViewById(R.id.settings_email_button);
        TextView passwordLabel = (TextView)findViewById(R.id.settings_password_label);
        TextView passwordButton = (TextView)findViewById(R.id.settings_password_button);
        TextView contactRulesLabel = (TextView) findViewById(R.id.settings_contact_rules_label);
        LinearLayout contactLayout = (LinearLayout) findViewById(R.id.settings_contact_rules_container);
        TextView contactRulesText = (TextView) findViewById(R.id.settings_contact_rules_text);
        Switch contactRulesSwitch = (Switch) findViewById(R.id.settings_contact_rules_switch);
        TextView logoutButton = (TextView)findViewById(R.id.settings_logout_button);
        TextView deleteButton = (TextView)findViewById(R.id.settings_delete_button);

        emailLabel.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        emailButton.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        passwordLabel.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        passwordButton.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        contactRulesLabel.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        contactLayout.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        contactRulesText.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT));
        // The contact row is emptied and refilled in a new order. Example: with isRTL true the row
        // becomes [switch][text], and the text gets common_padding on its left, the side facing
        // the switch.
        contactLayout.removeAllViews();
        if (isRTL) {
            contactLayout.addView(contactRulesSwitch);
            contactLayout.addView(contactRulesText);
            contactRulesText.setPadding(getResources().getDimensionPixelSize(R.dimen.common_padding), 0, 0, 0);
        } else {
            contactLayout.addView(contactRulesText);
            contactLayout.addView(contactRulesSwitch);
            contactRulesText.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.common_padding), 0);
        }
        logoutButton.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        deleteButton.setGravity((isRTL? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
    }

    /**
     * Every path that closes this screen comes through here, so the top-to-bottom exit animation
     * plays for cancel, save and each success callback.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    @Override
    public void onStart() {
        // The counter is raised before super.onStart and lowered in onStop, giving a shared count
        // that onStop checks before stopping global tracking.
        GBApplication.incrementCounter();

        // Global tracking starts only if it is not already running, so moving between activities
        // does not restart it.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Global tracking stops only when getCounterStateForBackground reports 0 after the
        // decrement. The per-activity extern stats are stopped regardless.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning from another screen or dialog counts as another
        // page view.
        StatsManager.getInstance().trackPageView("UserProfileSettings");
        FacebookManager.getInstance().activateInstallTracker(this);
    }
    /**
     * Builds and shows a password dialog whose submit button checks its input before anything is
     * sent. When the user has no password yet, the old-password row is hidden and oldPassword is
     * sent as null.
     */
    public void showAndManageChangePasswordDialog(final Context context){
		
		
		AlertDialog.Builder builderDialog = new AlertDialog.Builder(context);
		builderDialog.setMessage(Languages.getPassword());
		// Back and outside taps cannot close the dialog, so it only closes through Cancel or a
		// submit that passes validation.
		builderDialog.setCancelable(false);
		
		
		LinearLayout changePasswordView = (LinearLayout) getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);
		final EditText oldPasswordEditText = (EditText) changePasswordView.findViewById(R.id.old_password_edit);
		oldPasswordEditText.setInputType(129);
        final EditText newPasswordEditText = (EditText) changePasswordView.findViewById(R.id.new_password_edit);
        newPasswordEditText.setInputType(129);
        final EditText confirmNewPasswordEditText = (EditText) changePasswordView.findViewById(R.id.confirm_new_password_edit);
        confirmNewPasswordEditText.setInputType(129);

        // Read once when the dialog is built; the submit handler uses this captured value, not a
        // fresh one.
        final boolean hasPassword = GBAppUser.instance().getClassicUser().hasPassword();
        if (!hasPassword) {
            oldPasswordEditText.setVisibility(View.GONE);
            changePasswordView.findViewById(R.id.old_password_text).setVisibility(View.GONE);
        } else {
            ((TextView) changePasswordView.findViewById(R.id.old_password_text)).setText(Languages.getOldPassword());
        }
        ((TextView) changePasswordView.findViewById(R.id.new_password_text)).setText(Languages.getNewPassword());
        ((TextView) changePasswordView.findViewById(R.id.confirm_new_password_text)).setText(Languages.getConfirm());
		
		builderDialog.setView(changePasswordView);
		
		builderDialog.setPositiveButton(Languages.getModify(), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                //Empty: the click is handled in the show listener so the dialog stays open on errors
            }
        });
				
		builderDialog.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		
		// The dialog is created rather than shown here so the show listener can be attached first.
		final AlertDialog passDialog = builderDialog.create();
		
		passDialog.setOnShowListener(new DialogInterface.OnShowListener() {

		    @Override
		    public void onShow(DialogInterface dialog) {

		        // AlertDialog's buttons can be fetched only once the dialog is shown. Replacing
		        // the click listener here bypasses the builder's automatic dismiss, which keeps
		        // the dialog open after a failed check.
		        Button positiveButton = passDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		        positiveButton.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View view) {
		            	String oldPassword = null;
		            	if (hasPassword) {
		            		oldPassword = oldPasswordEditText.getText().toString();
		            	}
                        String newPassword = newPasswordEditText.getText().toString();
		                String confirmNewPassword = confirmNewPasswordEditText.getText().toString();

		                // The checks run in a fixed order and stop at the first failure: current
		                // password present, new and confirmation both non-empty, no whitespace or
		                // colon, then matching. Example: new "a b" with confirm "a b" fails the
		                // third check and shows the spaces message.
		                if (hasPassword && !Utils.isStringValid(oldPassword)) {
		                	Toast.makeText(context, Languages.getEnterCurrentPass(), Toast.LENGTH_SHORT).show();
		                } else if (!Utils.isStringValid(newPassword) || !Utils.isStringValid(confirmNewPassword)) {
		                	Toast.makeText(context, Languages.getEnterAndConfirmNewPass(), Toast.LENGTH_SHORT).show();
		                } else if (Utils.containsWhiteSpace(newPassword) || newPassword.contains(":")) {
		                	Toast.makeText(context, Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
		                } else if (!newPassword.contentEquals(confirmNewPassword)) {
		                	Toast.makeText(context, Languages.getPassNotTheSame(), Toast.LENGTH_SHORT).show();
		                } else {
	                        // Success finishes the whole settings activity, not just the dialog.
	                        GBApiUserManager.instance().doUpdatePassword(context, oldPassword, newPassword, new GBApiUserListener() {

	                            @Override
	                            public void onRequestSuccess() {
	                                finish();
	                            }

	                            @Override
	                            public void onRequestFailed(String errorMessage) {
	                            }
	                        });
		                	//Dismiss once everything is OK.
		                    passDialog.dismiss();
		                }
		            }
		        });
		    }
		});
		
		// Showing the dialog fires onShow, which wires the positive button.
		passDialog.show();
	}
}
