/*
 * Holds settings for native ad requests and the shared machinery that ends them: callbacks wait in
 * pendingCallbacks, and timeoutRunnable, run on a main-thread Handler, fails them all with a
 * timeout message if a request is still marked in flight.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

import app.media.AndroidUtils.DebugLog;

public class NativeAdRequester {
    private final static String tag = AdManager.logTag;

    private final AdManager adManager;
    private boolean isRequesting;

    private final long requestTimeoutMillis = 15000;
    private final long retryDelayMillis = 30000;
    private final long adExpiryMillis = 1800000; // 30 min
    private final int adCount;
    private final String placementId;
    private boolean enabled;

    private Handler handler;

    private Queue pendingCallbacks = new LinkedList<>();
    private ExpiryTimer expiryTimer = new ExpiryTimer();
    private int failCount = 0;

    public NativeAdRequester(final AdManager adManager, final String placementId, int adCount, boolean enabled) {
        this.adManager = adManager;
        this.placementId = placementId;
        this.adCount = adCount;
        this.enabled = enabled;

        handler = new Handler(Looper.getMainLooper());
        isRequesting = false;
    }

    private void notifyCallbacks(String errorMessage) {
        // Polling empties the queue, so each waiting callback is told once and then dropped; null
        // tells it the load succeeded.
        for (ErrorCallback callback = (ErrorCallback) pendingCallbacks.poll(); callback != null; callback = (ErrorCallback) pendingCallbacks.poll()) {
            callback.onError(errorMessage);
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag check makes the timeout do nothing once a result has already cleared
            // isRequesting.
            if (isRequesting) {
                isRequesting = false;
                String errorMessage = "NativeAdsManager request timeout";
                notifyCallbacks(errorMessage); // notify callbacks about the timeout
                DebugLog.info(tag, String.format("%s, %d ms", errorMessage, requestTimeoutMillis));
            }
        }
    };
}
