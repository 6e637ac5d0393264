/*
 * Exercises the loyalty section for a freshly signed-up user against the stub backend. It checks
 * the rewards list, a redeem through the detail screen and its confirmation dialog, and refusals
 * for a repeat or expired reward. Views are found by type through a recursive walk of the window.
 * redeem() builds a detail activity from an intent and taps Redeem and then the dialog's positive
 * button. Outcomes are read from the latest dialog and toast as recorded by Robolectric's shadows.
 */
package com.obvizo.v2.core.loyalty;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.users.UsersTestUtils.signUp;
import static com.obvizo.v2.core.users.UsersTestUtils.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;
import com.obvizo.v2.core.loyalty.gifts.views.ListHistoricalGifttemView;
import com.obvizo.v2.core.loyalty.views.LoyaltyResponseOverlayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoyaltySectionTest {

    /**
     * Walks depth first in layout order, so get(0) is the first match on screen; it does not look
     * inside a matching view, so a match nested in another match is skipped.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static <T extends View> List<T> find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type, new ArrayList<T>());
    }

    /** Opens the detail of the intent, taps Redeem and Yes */
    private static LoyaltyGiftDetailActivity redeem(Intent detailIntent) {
        // A new activity is built on each call, so passing the same intent twice opens a second
        // screen for the same reward.
        LoyaltyGiftDetailActivity detail = Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).performClick();
        // The cast fails if the latest dialog is anything but the confirmation.
        GiftRedeemConfirmationDialog confirmation = (GiftRedeemConfirmationDialog) ShadowDialog.getLatestDialog();
        confirmation.findViewById(R.id.btnLoyaltyGiftsConfirmationPositive).performClick();
        return detail;
    }

    @Test
    public void listedRewardRedeemsAndMovesToHistory() throws Exception {
        signUp("secret");
        // The controller is kept so the home screen can be paused and resumed later.
        ActivityController<HomeRootActivity> app = startApp("loyalty");
        HomeRootActivity home = app.get();
        // The rewards arrive asynchronously; two are expected and none in history yet.
        await(() -> find(home, ListGiftItemView.class).size() == 2);
        assertTrue(find(home, ListHistoricalGifttemView.class).isEmpty());

        ListGiftItemView coffee = find(home, ListGiftItemView.class).get(0);
        assertEquals("Free coffee", coffee.getViewTvTitle().getText().toString());
        coffee.performClick();
        // The intent the tapped item started, used to build the detail screen by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        LoyaltyGiftDetailActivity detail = redeem(intent);
        assertEquals("Free coffee", ((TextView) detail.findViewById(R.id.tvLoyaltyGiftDetailTitle)).getText().toString());
        // A successful redeem shows the response overlay dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoyaltyResponseOverlayDialog);
        // Redeem is hidden once the reward is redeemed.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).getVisibility());
        await(detail::isFinishing);

        // Pausing and resuming the home screen makes it show the updated lists.
        app.pause().resume();
        await(() -> find(home, ListHistoricalGifttemView.class).size() == 1);
        assertEquals(1, find(home, ListGiftItemView.class).size());
        ListHistoricalGifttemView redeemed = find(home, ListHistoricalGifttemView.class).get(0);
        assertEquals("Free coffee", redeemed.getViewTvTitle().getText().toString());
        assertTrue(redeemed.getViewTvSubTitle().getText().toString().startsWith("Redeemed on "));
    }

    @Test
    public void secondRedeemIsRefused() throws Exception {
        signUp("secret");
        HomeRootActivity home = startApp("loyalty").get();
        await(() -> find(home, ListGiftItemView.class).size() == 2);
        find(home, ListGiftItemView.class).get(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        redeem(intent);
        await(() -> ShadowDialog.getLatestDialog() instanceof LoyaltyResponseOverlayDialog);

        // A screen of the same reward opened before the redeem: the backend refuses it
        ShadowToast.reset();
        // Reusing the earlier intent opens the same reward again after it has been redeemed.
        LoyaltyGiftDetailActivity stale = redeem(intent);
        await(() -> Languages.getSomethingWrongHappened().equals(ShadowToast.getTextOfLatestToast()));
        // Without a success the latest dialog is still the confirmation, not the overlay.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoyaltyResponseOverlayDialog);
        // Redeem stays visible when the backend refuses.
        assertEquals(View.VISIBLE, stale.findViewById(R.id.btnLoyaltyGiftDetailRedeem).getVisibility());
    }

    @Test
    public void expiredRewardIsNotListedNorRedeemed() throws Exception {
        signUp("secret");
        HomeRootActivity home = startApp("loyalty").get();
        await(() -> find(home, ListGiftItemView.class).size() == 2);

        // The data file's third reward, given expired: its detail offers no Redeem, and the backend refuses it
        Intent intent = new Intent(home, LoyaltyGiftDetailActivity.class).putExtra("sectionId", "loyalty")
                .putExtra(LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_ID, "g3");
        LoyaltyGiftDetailActivity detail = Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, intent).setup().get();
        // The title is awaited because the detail loads from the backend.
        await(() -> "Summer special".equals(((TextView) detail.findViewById(R.id.tvLoyaltyGiftDetailTitle)).getText().toString()));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).getVisibility());
        ShadowToast.reset();
        // performClick runs the listener even on an invisible view, which lets the test reach the
        // backend's own refusal.
        detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLoyaltyGiftsConfirmationPositive).performClick();
        await(() -> Languages.getSomethingWrongHappened().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoyaltyResponseOverlayDialog);
    }
}
