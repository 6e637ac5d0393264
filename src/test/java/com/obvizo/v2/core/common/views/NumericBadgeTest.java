/*
 * Checks that NumericBadge shows its number when visible, caps the text at a limit that depends on
 * its type, and hides itself at zero.
 */
package com.obvizo.v2.core.common.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumericBadgeTest {

    @Test
    public void hiddenAtZeroAndCappedByType() {
        NumericBadge badge = new NumericBadge(RuntimeEnvironment.getApplication());
        badge.initButtonUI(NumericBadge.NumToolbarType.BADGE, 0xFFFFFFFF);
        // With BADGE the cap is 99: 100 shows "+99", while 99 shows as itself.
        badge.setNumber(100);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("+99", badge.getText().toString());
        badge.setNumber(99);
        assertEquals("99", badge.getText().toString());
        badge.setNumber(0);
        assertEquals(View.GONE, badge.getVisibility());

        badge.initButtonUI(NumericBadge.NumToolbarType.SIMPLE, 0xFFFFFFFF);
        // SIMPLE caps at 999 instead, so 1000 shows "+999".
        badge.setNumber(1000);
        assertEquals("+999", badge.getText().toString());
    }
}
