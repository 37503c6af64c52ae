package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * A background task run on the executor it is given. onPreExecute runs on the calling thread,
 * doInBackground on the executor, and progress, the result and cancellation reach the main thread.
 */
public abstract class AsyncTaskBase {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Executor executor;
    private volatile boolean cancelled = false;
    private FutureTask<TaskResult> future;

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
        future = new FutureTask<>(() -> {
            final TaskResult result = doInBackground(args);
            mainHandler.post(() -> {
                if (cancelled) onCancelled();
                else onPostExecute(result);
            });
            return result;
        });
        executor.execute(future);
        return this;
    }

    protected void publishProgress(final Object... values) {
        if (!cancelled) mainHandler.post(() -> onProgressUpdate(values));
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
