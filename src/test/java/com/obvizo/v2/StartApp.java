/*
 * It runs the main looper for a fixed three seconds so backend content can arrive. It then lays
 * out the decor view at the configured screen size, draws it into a bitmap, writes the bitmap as a
 * PNG and walks the view tree to print the visible texts. The native graphics mode set on the
 * class is what lets the canvas produce real pixels.
 */
package com.obvizo.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): boots the app as the manifest names it, its Application and launcher
 * activity, saves a screenshot of the first screen to target/start.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The value returned by ensureStarted is printed, so the console shows where the stub
        // backend runs.
        System.out.println("Stub backend at " + com.obvizo.backend.StubBackendServer.ensureStarted());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity,
        // rather than letting a wrong type be built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The content comes from the backend: let it arrive
        long end = System.currentTimeMillis() + 3000;
        // The loop has no early exit and always waits the full three seconds. Each pass advances
        // the main looper's clock by 50 ms and sleeps 20 ms of real time, so there are at most
        // about 150 passes.
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        // At xhdpi, a density of 2, the w360dp-h640dp qualifiers give 720 by 1280 pixels.
        int w = activity.getResources().getDisplayMetrics().widthPixels, h = activity.getResources().getDisplayMetrics().heightPixels;
        // Exact measure specs followed by a layout at 0,0 make the decor view fill the whole
        // screen size before it is drawn, whatever layout state the window left it in.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory, or
        // FileOutputStream throws. Try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + ", screenshot in target/start.png. Texts:");
        printTexts(root);
    }

    /**
     * A depth-first, pre-order walk, so a parent's text prints before its children's. isShown also
     * requires every ancestor to be visible, and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
