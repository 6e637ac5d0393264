/*
 * Drives the coupon details screen in Robolectric against the stub backend, reaching it the way a
 * user does, through the section's list. One test shares the first coupon, then saves and unsaves
 * it, checking both the star's opacity and the backend's favorite flag. The save needs a login
 * round trip, simulated by signing up and feeding a success result back to the screen. The other
 * test moves to the expired coupon and checks that the screen hides redeeming and the backend
 * refuses it with a readable message.
 */
package com.obvizo.v2.core.couponing.details.activities;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.couponing.CouponingTestUtils.find;
import static com.obvizo.v2.core.couponing.CouponingTestUtils.findText;
import static com.obvizo.v2.core.couponing.CouponingTestUtils.openFirstCouponFromTheSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.users.UsersTestUtils;
import com.obvizo.v2.core.users.activities.GBLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CouponingDetailsActivityTest {

    /**
     * Turns the callback-based favorite lookup into a blocking call: the reference stays null
     * until the listener sets it, and await polls for that. The answer therefore comes from the
     * backend, not from the screen.
     */
    private static boolean isFavorite(Activity activity, String couponId) throws InterruptedException {
        AtomicReference<Boolean> favorite = new AtomicReference<>();
        GBCouponingApiManager.getInstance(activity).isCouponFavorite(activity, "coupons", couponId, favorite::set);
        await(() -> favorite.get() != null);
        return favorite.get();
    }

    @Test
    public void sharesAndSavesTheCouponOnceLoggedIn() throws Exception {
        // Goes through the real list tap, so the intent carries whatever extras the section screen
        // puts in it.
        Intent intent = openFirstCouponFromTheSection();
        assertEquals(CouponingDetailsActivity.class.getName(), intent.getComponent().getClassName());
        CouponingDetailsActivity details = Robolectric.buildActivity(CouponingDetailsActivity.class, intent).setup().get();
        assertNotNull(findText(details, "10% off all coffees"));

        // Share: the coupon's url, through the system's chooser
        findText(details, "\u2934").performClick();
        // The started activity is the system chooser; the share intent itself rides inside it as
        // EXTRA_INTENT, hence the extra lookup.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/coupons/coupons/c1"));

        // Signed out, saving asks for the login; once logged in, the coupon is saved
        findText(details, "\u2605").performClick();
        // With no user signed in, the tap launches the login screen instead of saving.
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(GBLoginActivity.class.getName(), login.getComponent().getClassName());
        UsersTestUtils.signUp("secret");
        // Hands the login intent's OK result back to the details screen, which makes it retry the
        // save; the sign-up just before gives that retry a logged-in user.
        shadowOf(details).receiveResult(login, Activity.RESULT_OK, null);
        // Opacity 1 marks a saved coupon and 0.5 an unsaved one, as this wait and the one below
        // rely on.
        await(() -> findText(details, "\u2605").getAlpha() == 1f);
        assertTrue(isFavorite(details, "c1"));

        // Tapped again, it is no longer saved
        findText(details, "\u2605").performClick();
        await(() -> findText(details, "\u2605").getAlpha() == 0.5f);
        assertFalse(isFavorite(details, "c1"));
    }

    @Test
    public void expiredCouponOffersNoRedeemAndIsRefused() throws Exception {
        UsersTestUtils.signUp("secret");
        CouponingDetailsActivity details = Robolectric.buildActivity(CouponingDetailsActivity.class, openFirstCouponFromTheSection()).setup().get();
        // The third coupon, valid until 2020-01-31: no redeem button
        find(details.getWindow().getDecorView(), ViewPager.class).setCurrentItem(2);
        // Waiting for the third coupon's title makes sure its page is built before the redeem
        // button's absence is checked.
        await(() -> findText(details, "Half-price cinema ticket") != null);
        assertNull(findText(details, "Use the offer"));

        // Nor does the backend redeem it
        AtomicReference<GBCouponingResponse> refused = new AtomicReference<>();
        // Calls the backend directly, since the screen offers no button, so the refusal is checked
        // apart from the UI; only the failure callback records anything.
        GBCouponingApiManager.getInstance(details).postRedeemCoupon("coupons", "c3", new GBCouponingApiManager.OnCouponingApiResponseListener() {
            public void onSuccessResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response, boolean loadingMore) { }
            public void onFailedResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response) { refused.set(response); }
        });
        await(() -> refused.get() != null);
        assertEquals("This coupon was valid until 2020-01-31", refused.get().getErrorMessage());
    }
}
