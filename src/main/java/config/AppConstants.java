/*
 * Static holders of app-wide settings: feature switches, the app's external storage folders, the
 * rate prompt's state and the record of bought products, the last two kept in the default
 * SharedPreferences. The ad switch reads PurchaseStore, which EventDispatcher fills when the store
 * reports owned products. The folder paths and PurchaseStore go through PGApp.getAppContext(), so
 * that context must exist before they are used.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrono.rewind.PGApp;

import java.io.File;

/**
 * App-wide switches, the store address, the app's music and artwork folders, the rate prompt's
 * state and the record of bought products.
 */
public abstract class AppConstants {
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.galrono.rewind";

    /**
     * Computed once when the class is first loaded, so the app context must already be available
     * by then; artworkDirectory instead builds its path on every call.
     */
    public static String musicDirectory = appDirectory("music");

    public static boolean isMoreAppEnabled() {
        return true;
    }

    public static boolean isAdsEnabled() {
        // Ads are off as soon as any product is recorded as bought.
        return !PurchaseStore.hasPurchase();
    }

    public static boolean isConsentRequired() {
        return true;
    }

    public static String artworkDirectory() {
        return appDirectory("artwork");
    }

    /**
     * A folder of the app's external files, created if missing, with a trailing slash.
     */
    private static String appDirectory(String name) {
        File dir = new File(PGApp.getAppContext().getExternalFilesDir(null), name);
        // mkdirs leaves an existing folder alone, so calling this on every use creates the folder
        // only the first time.
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The rate prompt shows until the user rated or declined for good; "later" hides it for
     * three days.
     */
    public static abstract class RatePromptHelper {
        static final String PREF_DONE = "PREF_RATE_DONE";
        static final String PREF_NEVER = "PREF_RATE_NEVER";
        static final String PREF_REMIND_AT = "PREF_RATE_REMIND_AT";
        /**
         * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms.
         */
        static final long REMIND_DELAY_MILLIS = 3 * 24 * 60 * 60 * 1000L;

        public static boolean shouldShow(Context context) {
            SharedPreferences p = prefs(context);
            // Shown when neither flag is set and the reminder time has passed; an unset reminder
            // time reads as 0, so the first check shows the prompt.
            return !p.getBoolean(PREF_DONE, false) && !p.getBoolean(PREF_NEVER, false)
                    && System.currentTimeMillis() >= p.getLong(PREF_REMIND_AT, 0);
        }

        public static void setDone(Context context, boolean done) {
            // Passing false clears the done flag but leaves a "never" choice in place.
            prefs(context).edit().putBoolean(PREF_DONE, done).apply();
        }

        public static void remindLater(Context context) {
            prefs(context).edit().putLong(PREF_REMIND_AT, System.currentTimeMillis() + REMIND_DELAY_MILLIS).apply();
        }

        public static void neverShow(Context context) {
            // No method here clears this flag, so the prompt stays hidden from then on.
            prefs(context).edit().putBoolean(PREF_NEVER, true).apply();
        }
    }

    /**
     * Bought products by product id.
     */
    public static abstract class PurchaseStore {
        static final String PREF_PREFIX = "PREF_PURCHASED_";

        public static void save(String productId, boolean purchased) {
            // One boolean per product, stored under the prefix plus the id; saving false makes the
            // product stop counting in hasPurchase.
            prefs(PGApp.getAppContext()).edit().putBoolean(PREF_PREFIX + productId, purchased).apply();
        }

        public static boolean hasPurchase() {
            // Scans every stored preference, so any key with the prefix that is set to true
            // counts, whichever product it belongs to.
            for (java.util.Map.Entry<String, ?> entry : prefs(PGApp.getAppContext()).getAll().entrySet()) {
                if (entry.getKey().startsWith(PREF_PREFIX) && Boolean.TRUE.equals(entry.getValue())) {
                    return true;
                }
            }
            return false;
        }
    }
}
