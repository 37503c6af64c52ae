/*
 * Sets the display cutout mode on window layout params; the field exists from API level 28.
 */
package app.window;

import android.view.WindowManager;

public abstract class WindowUtils {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes, int layoutInDisplayCutoutMode) {
        attributes.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
