package app.ads;

/**
 * One callback covers both outcomes. A null message means success.
 */
public interface ErrorCallback {
    void onError(String error); // null == no error
}
