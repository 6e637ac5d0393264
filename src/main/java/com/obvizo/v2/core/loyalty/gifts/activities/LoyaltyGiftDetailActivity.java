/*
 * Hosts LoyaltyGiftDetailsFragment full screen over the section's list background colour. It
 * passes the fragment the section id, the gift or gift id, and the notification flag from the
 * intent. When newInstance returns null, the activity finishes at once.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.data.Settings;

/**
 * A reward's detail page: the gift given in EXTRA_GIFT_DETAIL_OBJ, else the one of id EXTRA_GIFT_DETAIL_ID loaded
 * from the loyalty API; "isNotification" when a notification opened it
 */
public class LoyaltyGiftDetailActivity extends FragmentActivity {
    public static final String EXTRA_GIFT_DETAIL_OBJ = LoyaltyGiftDetailActivity.class.getName() + ".EXTRA_GIFT_DETAIL_OBJ";
    public static final String EXTRA_GIFT_DETAIL_ID = LoyaltyGiftDetailActivity.class.getName() + ".EXTRA_GIFT_DETAIL_ID";

    /**
     * Opens the page with a gift already in hand, so the id extra and the notification flag are
     * left unset.
     */
    public static void startActivity(Activity activity, String sectionId, GBGiftDetail gift) {
        activity.startActivity(new Intent(activity, LoyaltyGiftDetailActivity.class).putExtra("sectionId", sectionId)
                .putExtra(EXTRA_GIFT_DETAIL_OBJ, gift));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        getWindow().setBackgroundDrawable(new ColorDrawable(Settings.getGbsettingsSectionsListbackgroundcolor(intent.getStringExtra("sectionId"))));
        LoyaltyGiftDetailsFragment fragment = LoyaltyGiftDetailsFragment.newInstance(intent.getStringExtra("sectionId"),
                (GBGiftDetail) intent.getSerializableExtra(EXTRA_GIFT_DETAIL_OBJ), intent.getBooleanExtra("isNotification", false),
                intent.getStringExtra(EXTRA_GIFT_DETAIL_ID), null);
        if (fragment == null) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
