package com.obvizo.v2.core.couponing;

import static com.obvizo.v2.TestUtils.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.users.UsersTestUtils;

import java.util.ArrayList;

/** The coupon section ("coupons", three coupons on the stub backend, the third expired) as the app shows it */
public class CouponingTestUtils {

    /** The shown view of the activity with the text */
    public static View findText(Activity activity, String text) {
        // findViewsWithText matches any view containing the text, ignoring case, so an exact match
        // that is shown is picked out below.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // The cast assumes every match is a TextView.
            if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * A depth-first search for the first shown view of the type, checking a view before its
     * children. Null if there is none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the app on the coupon section, waits for its list, taps the first coupon: the intent of its details */
    public static Intent openFirstCouponFromTheSection() throws Exception {
        StubBackendServer.ensureStarted();
        HomeRootActivity home = UsersTestUtils.startApp("coupons").get();
        // The list fills asynchronously. The wait ends once all three coupons are laid out,
        // looking the view up again each time because it may not exist yet.
        await(() -> find(home.getWindow().getDecorView(), GBRecyclerView.class) != null
                && find(home.getWindow().getDecorView(), GBRecyclerView.class).getChildCount() == 3);
        // Only the first row is clicked; the intent it starts is recorded by the shadow, not
        // launched.
        find(home.getWindow().getDecorView(), GBRecyclerView.class).getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
