package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galrono.rewind.PGApp;

/**
 * Version and device strings for the feedback mail.
 */
public class DeviceInfo {

    /**
     * The app's version name, or an empty string when the package cannot be found.
     */
    public static String getAppVersion() {
        Context context = PGApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Manufacturer and model, followed by the screen size in pixels, e.g. "Google Pixel (1080x1920)".
     */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Build.MANUFACTURER + " " + Build.MODEL + " (" + metrics.widthPixels + "x" + metrics.heightPixels + ")";
    }

    /**
     * Android release and API level, e.g. "15 (API 35)".
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
