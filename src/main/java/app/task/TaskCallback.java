package app.task;

/**
 * Receives the steps of a background task on the main thread: start, progress, the result with
 * its message, and cancellation.
 */
public interface TaskCallback<T> {
    void onStart();

    void onProgress(Long... values);

    void onComplete(T result, String message);

    default void onCancel() {
    }
}
