// Stand-in for com.flurry.android.FlurryAgent (Flurry analytics): sessions are tracked here and
// every event is written to the log (tag "FlurryAgent") instead of being sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Keeps the session flag and continue-session time in static fields shared by all callers;
 * Builder.build copies its own time, 10000 ms by default, into them.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private static boolean sessionActive = false;
    private static long continueSessionMillis = 10000L;

    private FlurryAgent() {
    }

    public static class Builder {
        private long continueSessionMillis = 10000L;

        public Builder withContinueSessionMillis(long millis) {
            continueSessionMillis = millis;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.setContinueSessionMillis(continueSessionMillis);
            Log.i(TAG, "init: " + apiKey);
        }
    }

    public static void setContinueSessionMillis(long millis) {
        continueSessionMillis = millis;
    }

    public static void onStartSession(Context context, String apiKey) {
        sessionActive = true;
        Log.i(TAG, "session started");
    }

    public static void onEndSession(Context context) {
        sessionActive = false;
        Log.i(TAG, "session ended");
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.i(TAG, "logEvent: " + eventId + (timed ? " (timed)" : ""));
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.i(TAG, "logEvent: " + eventId + " " + parameters + (timed ? " (timed)" : ""));
    }
}
