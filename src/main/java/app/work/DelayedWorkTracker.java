/*
 * Delays handing work to a WorkScheduler until its next run time, keeping at most one pending
 * runnable per work id in a map. schedule cancels any earlier runnable for the id, then posts a
 * new one on the alarm Scheduler, which passes the WorkSpec on when it runs. cancel drops and
 * cancels the pending runnable.
 */
package app.work;

import model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

import workmanager.Logger;
import workmanager.Scheduler;

public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    final WorkScheduler scheduler;
    private final Scheduler alarm;
    private final Map scheduledRunnables;

    public DelayedWorkTracker(WorkScheduler scheduler, Scheduler alarm) {
        this.scheduler = scheduler;
        this.alarm = alarm;
        this.scheduledRunnables = new HashMap();
    }

    // Replaces any pending runnable for the same work and schedules it at its next run time
    public void schedule(WorkSpec workNext) {
        // Removing first ensures a replaced runnable can no longer fire.
        Runnable runnable = (Runnable) this.scheduledRunnables.remove(workNext.id);
        if (runnable != null) {
            this.alarm.cancel(runnable);
        }
        Runnable networkRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", new Object[]{workNext.id}));
                DelayedWorkTracker.this.scheduler.schedule(workNext);
            }
        };
        this.scheduledRunnables.put(workNext.id, networkRunnable);
        // The delay is the next run time minus now: a run time 5000 ms ahead gives a 5000 ms
        // delay.
        this.alarm.scheduleWithDelay((workNext.calculateNextRunTime() - System.currentTimeMillis()), networkRunnable);
    }

    public void cancel(String workSpecId) {
        Runnable value = (Runnable) this.scheduledRunnables.remove(workSpecId);
        if (value != null) {
            this.alarm.cancel(value);
        }
    }
}
