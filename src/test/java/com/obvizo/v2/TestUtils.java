package com.obvizo.v2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work done off the main thread, running the main looper (and its clock, for frames) meanwhile */
public class TestUtils {

    /**
     * Polls for up to 30 s of real time. Each pass advances the main looper 10 ms and sleeps 10 ms
     * so background threads can deliver. The final check lets a result that arrives on the last
     * pass still count.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
