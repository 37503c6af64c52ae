package app.task;

/**
 * Outcome of a background task: successful until an error message is set.
 */
public class TaskResult {
    private String error;

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
