/*
 * Sends analytics events through FlurryAgent and buffers events raised while no session is active.
 * logEventOrQueue either logs at once or appends to a static pending list. startSession opens a
 * session and then replays that list, so queued events go out in their original order.
 * logEventWithParams bypasses the queue, and the two format helpers build event name strings.
 */
package app.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AnalyticsTracker {

    // Events logged before a session was active, sent once the session starts
    private static List pendingEvents = new ArrayList();

    private static void flushPendingEvents() {
        // Replays a copy, as events still without a session are queued again into the emptied
        // list.
        Iterator it = new ArrayList(pendingEvents).iterator();
        pendingEvents.clear();

        while (it.hasNext()) {
            PendingEvent event = (PendingEvent) it.next();
            logEventOrQueue(event.name, event.timed);
        }
    }

    public static String formatActivityName(String name) {
        // Example: "Main" becomes "Activity_Main".
        return String.format("%s_%s", "Activity",  name);
    }

    // Rounds a duration in milliseconds down to a 5 second bucket
    public static String formatDurationRange(long duration) {
        long bucketSize = 5000L;
        // Integer division truncates: 12345 gives 2 * 5000 = 10000, so the label reads
        // "10000~15000 sec".
        long startTime = (duration / bucketSize) * bucketSize;
        return String.format("%d~%d sec", startTime, startTime + bucketSize);
    }

    public static void initFlurry(Context context) {
        new FlurryAgent.Builder().withContinueSessionMillis(10000L).build(context, "YOUR_FLURRY_API_KEY");
    }

    public static void logEventOrQueue(String name, boolean timed) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(name, timed);
        } else {
            queueEvent(name, timed);
        }
    }

    public static void startSession(Context context) {
        FlurryAgent.setContinueSessionMillis(10000L);
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
        // Flushing after onStartSession lets isSessionActive report true, so queued events are
        // logged rather than queued again.
        flushPendingEvents();
    }

    public static void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    public static void logEventWithParams(String event, Map params, boolean timed) {
        // Logs immediately even without an active session; nothing is queued.
        FlurryAgent.logEvent(event, params, timed);
    }

    private static void queueEvent(String name, boolean timed) {
        pendingEvents.add(new PendingEvent(name, timed));
    }

    static class PendingEvent {
        String name;
        boolean timed;

        PendingEvent(String name, boolean timed) {
            this.name = name;
            this.timed = timed;
        }
    }
}
