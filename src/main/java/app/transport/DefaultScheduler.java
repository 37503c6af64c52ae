/*
 * Accepts transport events and, on its executor, passes each one to the backend named in its
 * context and stores it for delivery. send returns at once. scheduleEvent then looks up the
 * backend and lets it decorate the event. Inside the SynchronizationGuard's critical section, it
 * persists the event and asks the WorkScheduler to schedule work for that context. The outcome
 * goes to ScheduleCallback.onSchedule: null on success, or the exception on failure.
 */
package app.transport;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.runtime.TransportContext;
import app.runtime.TransportEvent;
import app.runtime.TransportRuntime;

import app.backends.BackendRegistry;
import app.backends.TransportBackend;

import app.callback.ScheduleCallback;

import app.persistence.EventStore;

import app.scheduling.WorkScheduler;

import app.synchronization.SynchronizationGuard;

public class DefaultScheduler implements Scheduler {

    /**
     * Logs under TransportRuntime's class name rather than this class's.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final WorkScheduler writer;
    private final EventStore store;
    private final SynchronizationGuard guard;

    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, WorkScheduler writer, EventStore store, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.writer = writer;
        this.store = store;
        this.guard = guard;
    }

    @Override
    public void send(final TransportContext transportContext, final TransportEvent event, final ScheduleCallback callback) {
        // All work, including the callback, runs on the executor's thread rather than the
        // caller's.
        executor.execute(() -> DefaultScheduler.this.scheduleEvent(transportContext, callback, event));
    }

    private void scheduleEvent(final TransportContext transportContext, ScheduleCallback callback, TransportEvent event) {
        try {
            TransportBackend backend = backendRegistry.get(transportContext.getBackendName());
            // An unregistered backend name is reported as an IllegalArgumentException carrying the
            // same text that was logged, and nothing is stored.
            if (backend == null) {
                String format = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(format);
                callback.onSchedule(new IllegalArgumentException(format));
                return;
            }
            TransportEvent backendEvent = backend.decorate(event);
            // Storing the event and scheduling work share one critical section, so the guard
            // covers both together. The decorated event is what gets stored, not the original.
            guard.runCriticalSection(() -> DefaultScheduler.this.persistEvent(transportContext, backendEvent));
            callback.onSchedule(null);
        } catch (Exception exception) {
            logger.warning("Error scheduling event " + exception.getMessage());
            callback.onSchedule(exception);
        }
    }

    /**
     * Returns null only because runCriticalSection takes a unit that produces a value. The event
     * is stored first, then scheduling is requested with the context and the value 1.
     */
    private Object persistEvent(final TransportContext transportContext, final TransportEvent event) {
        store.persist(transportContext, event);
        writer.schedule(transportContext, 1);
        return null;
    }

}
