/*
 * Forwards debug, error, info and warning messages to android.util.Log with the tag prefixed by
 * "VLOG::", but only while enabled is true; for example, "Main" becomes "VLOG::Main".
 */
package app.util;

import android.util.Log;

public abstract class VLog {
    /**
     * Defaults to false.
     */
    private static boolean enabled;
    private static String TAG_PREFIX = "VLOG::";

    public static void debug(String tag, String message) {
        if (enabled) Log.d(TAG_PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        if (enabled) Log.e(TAG_PREFIX + tag, message);
    }

    public static void info(String tag, String message) {
        if (enabled) Log.i(TAG_PREFIX + tag, message);
    }

    public static void warn(String tag, String message) {
        if (enabled) Log.w(TAG_PREFIX + tag, message);
    }
}
