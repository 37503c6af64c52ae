package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * A background task run on the executor it is given. onPreExecute runs on the calling thread,
 * doInBackground on the executor, and progress, the result and cancellation reach the main thread.
 */
public abstract class AsyncTaskBase {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Executor executor;
    private volatile boolean cancelled = false;

    protected AsyncTaskBase(Executor executor) {
        this.executor = executor;
    }

    protected abstract TaskResult doInBackground(Object... args);

    protected void onPreExecute() {
    }

    protected void onPostExecute(TaskResult result) {
    }

    protected void onProgressUpdate(Object[] values) {
    }

    protected void onCancelled() {
    }

    public AsyncTaskBase execute(final Object... args) {
        onPreExecute();
        executor.execute(() -> {
            final TaskResult result = doInBackground(args);
            mainHandler.post(() -> {
                if (cancelled) onCancelled();
                else onPostExecute(result);
            });
        });
        return this;
    }

    protected void publishProgress(final Object... values) {
        if (!cancelled) mainHandler.post(() -> onProgressUpdate(values));
    }

    /**
     * The task runs on, but its result goes to onCancelled instead of onPostExecute.
     */
    public void cancel() {
        cancelled = true;
    }
}
