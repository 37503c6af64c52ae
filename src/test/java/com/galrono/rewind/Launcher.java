/*
 * Runs a single Robolectric test from a plain main method. main puts the activity's class name
 * into a system property and JUnitCore runs Run. Run.launch reads that property, builds the
 * activity, lets the main looper work for about three seconds, prints the visible texts and
 * renders the window to a 1080x1920 PNG. Failure traces are printed, and the exit code is 0 only
 * when the run succeeds.
 */
package com.galrono.rewind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way its host does, under Robolectric: PGApp from the manifest, then the start
 * screen (or the activity named as the first argument). Prints the texts on screen and saves a
 * PNG of the window under target/.
 */
public class Launcher {
    public static void main(String[] args) {
        // A name without a dot is taken as a simple class name in the app's activity package, so
        // "StartActivity" becomes com.galrono.rewind.activity.StartActivity.
        String name = args.length > 0 ? args[0] : "StartActivity";
        // Robolectric runs the test in its own class loader: the name goes over as a property.
        System.setProperty("rewind.activity", name.contains(".") ? name : "com.galrono.rewind.activity." + name);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Canvas drawing produce real pixels, which the saved PNG depends
     * on.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void launch() throws Exception {
            String activityName = System.getProperty("rewind.activity");
            Intent intent = new Intent().setClassName("com.galrono.rewind", activityName);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(activityName).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 30; i++) { // background work (images, tasks) posts back to the main looper
                // Each of the thirty rounds pairs a real 100 ms sleep, giving background threads
                // time to post, with 100 ms of main looper time to run what they posted.
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activityName + " \"" + activity.getTitle() + "\"");
            printTexts(root);
            File png = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
            // The decor view is measured and laid out at exactly 1080x1920 before drawing, so the
            // image size matches the bitmap whatever the emulated display is.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getAbsolutePath());
        }

        static void printTexts(View view) {
            // A view that is not VISIBLE is skipped with its whole subtree; only TextViews with
            // non-empty text are printed, buttons included since they are TextViews.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
