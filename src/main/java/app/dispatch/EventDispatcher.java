/*
 * EventDispatcher keeps the event source, event target and dispatch timer passed to its
 * constructor, plus a Handler bound to the main thread's Looper. The constructor only stores them.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.target.EventTarget;

import app.source.EventSource;

import app.timing.DispatchTimer;

public final class EventDispatcher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EventSource source;
    private final EventTarget target;
    private final DispatchTimer timer;

    public EventDispatcher(EventSource source, EventTarget target, DispatchTimer timer) {
        this.source = source;
        this.target = target;
        this.timer = timer;
    }

}
