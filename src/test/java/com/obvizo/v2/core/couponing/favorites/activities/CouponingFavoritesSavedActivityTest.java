/*
 * Covers the screen that lists a user's saved coupons for one section, opened with only the
 * section id in the intent. One test saves a coupon through the API first, so the list holds
 * exactly that row, then taps it and checks that the details it opens load the same coupon. The
 * other opens a section the backend no longer serves and checks that only the gone-fishing cell is
 * visible. Both tests sign up first, since favorites belong to a user.
 */
package com.obvizo.v2.core.couponing.favorites.activities;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.couponing.CouponingTestUtils.find;
import static com.obvizo.v2.core.couponing.CouponingTestUtils.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.users.UsersTestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CouponingFavoritesSavedActivityTest {

    /**
     * Builds the screen as a launch would, with EXTRA_SECTION_ID as its only extra, and runs it
     * through setup so it is created, started and resumed.
     */
    private static CouponingFavoritesSavedActivity open(String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponingFavoritesSavedActivity.class).putExtra("EXTRA_SECTION_ID", sectionId);
        return Robolectric.buildActivity(CouponingFavoritesSavedActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheSavedCouponsAndOpensThem() throws Exception {
        UsersTestUtils.signUp("secret");
        AtomicBoolean saved = new AtomicBoolean();
        // Saving before the screen opens means its first load already includes the coupon; await
        // blocks on the flag set by the success callback.
        GBCouponingApiManager.getInstance(RuntimeEnvironment.getApplication()).postAddFavoriteCoupon("coupons", "c2",
                new GBCouponingApiManager.OnCouponingApiResponseListener() {
                    @Override
                    public void onSuccessResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response, boolean loadingMore) {
                        saved.set(true);
                    }

                    @Override
                    public void onFailedResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response) {
                    }
                });
        await(saved::get);

        CouponingFavoritesSavedActivity activity = open("coupons");
        await(() -> findText(activity, "Free museum entry") != null);
        GBRecyclerView list = find(activity.getWindow().getDecorView(), GBRecyclerView.class);
        // One row, since only that coupon was saved on this fresh account.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // The tap starts the details screen; its intent is reused below to build that screen.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponingDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details load the saved coupons again
        CouponingDetailsActivity detail = Robolectric.buildActivity(CouponingDetailsActivity.class, details).setup().get();
        // Finding the coupon's place text shows that the details screen resolved the tapped coupon
        // from that reload.
        await(() -> findText(detail, "City Museum") != null);
    }

    @Test
    public void showsThatASectionIsGone() throws Exception {
        UsersTestUtils.signUp("secret");
        CouponingFavoritesSavedActivity activity = open("oldcoupons");
        // For a removed section, the gone-fishing cell takes the place of both the list and its
        // empty view, which stay GONE.
        await(() -> activity.findViewById(R.id.viewGoneFishingCell).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.viewCouponingListTemplateEmptyView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }
}
