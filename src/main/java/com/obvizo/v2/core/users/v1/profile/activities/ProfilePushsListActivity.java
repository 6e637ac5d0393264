/*
 * Hosts either the push list or the push settings fragment in R.id.container; the boolean extra
 * set by startActivity decides which one. A fragment is created only when the container is empty,
 * so after recreation the restored fragment is kept and the extra is not read again. After this
 * setup, onCreate always hands the activity and sectionId to Utils.startActivityOnlyIfLoggedIn.
 * Opening and closing use matching lateral slide animations.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.v1.push.fragments.ProfilePushSettingsFragment;
import com.obvizo.v2.core.users.v1.push.fragments.ProfilePushsListClassicFragment;

/**
 * Activity that contains the list of all pushs
 *
 */
public class ProfilePushsListActivity extends FragmentActivity {

	/**
	 * Prefixed with the class name so the key cannot clash with extras used by other components.
	 */
	public static final String EXTRA_OPEN_PUSH_SETTINGS = ProfilePushsListActivity.class.getName() + ".EXTRA_OPEN_PUSH_SETTINGS";
	
    private String mSectionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_pushs_list_activity);

        // Passed to whichever fragment is created and to the login check below.
        mSectionId = getIntent().getStringExtra("sectionId");
    	
        FragmentManager fragManager = getSupportFragmentManager();
        Fragment fragment = fragManager.findFragmentById(R.id.container);
        
        // Null only on the first creation; on recreation the fragment manager has already restored
        // the previous fragment here.
        if(fragment == null) {
	        if (getIntent().getBooleanExtra(EXTRA_OPEN_PUSH_SETTINGS, false)) {
	        	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        	ft.replace(R.id.container, ProfilePushSettingsFragment.newInstance(mSectionId));
	        	ft.commit();
	        } else {        
		    	FragmentTransaction ft = fragManager.beginTransaction();
		        fragment = ProfilePushsListClassicFragment.newInstance(mSectionId);
		        
		        ft.add(R.id.container, fragment);    
				ft.commit();
	        }
        }

        // Runs on every creation, including recreation, after the fragment has been set up.
        Utils.startActivityOnlyIfLoggedIn(this, mSectionId);
    }
   
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    public static void startActivity(Context fromActivity, String sectionId, boolean openPushSettings) {
        Intent intent = new Intent(fromActivity, ProfilePushsListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra(EXTRA_OPEN_PUSH_SETTINGS, openPushSettings);
        fromActivity.startActivity(intent);
        // Callers may pass a non-Activity Context, so the slide transition is applied only when
        // the caller is an Activity.
        if(fromActivity instanceof Activity) {
            ((Activity)fromActivity).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }
}
