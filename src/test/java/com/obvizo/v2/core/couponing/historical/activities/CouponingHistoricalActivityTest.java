/*
 * Checks that redeeming a coupon from its details screen shows the promo code and records the
 * coupon in the user's redemption history. A fresh sign-up makes the history start empty; the test
 * then redeems the section's first coupon and opens the history again.
 */
package com.obvizo.v2.core.couponing.historical.activities;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.couponing.CouponingTestUtils.findText;
import static com.obvizo.v2.core.couponing.CouponingTestUtils.openFirstCouponFromTheSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.users.UsersTestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponingHistoricalActivityTest {

    /**
     * Each call builds a new history screen for the coupons section, so the second one loads again
     * from the backend after the redemption.
     */
    private static CouponingHistoricalActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponingHistoricalActivity.class).putExtra("EXTRA_SECTION_ID", "coupons");
        return Robolectric.buildActivity(CouponingHistoricalActivity.class, intent).setup().get();
    }

    @Test
    public void redeemedCouponShowsItsCodeAndIsInTheHistory() throws Exception {
        UsersTestUtils.signUp("secret");
        CouponingHistoricalActivity empty = open();
        // The empty view confirms that the new account has no history before anything is redeemed.
        await(() -> empty.findViewById(R.id.viewCouponingListTemplateEmptyView).getVisibility() == View.VISIBLE);

        CouponingDetailsActivity details = Robolectric.buildActivity(CouponingDetailsActivity.class, openFirstCouponFromTheSection()).setup().get();
        View redeem = findText(details, "Get the promo code");
        redeem.performClick();
        // The code shows up in an alert dialog only after the backend answers, hence the wait.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("COFFEE10", shadowOf(dialog).getMessage().toString());
        // Redeemed once: no more redeem button, 49 left
        await(() -> findText(details, "49 left") != null);
        assertFalse(redeem.isShown());

        CouponingHistoricalActivity history = open();
        await(() -> findText(history, "10% off all coffees") != null);
        // The empty view stays GONE once the redeemed coupon is listed.
        assertEquals(View.GONE, history.findViewById(R.id.viewCouponingListTemplateEmptyView).getVisibility());
    }
}
