/*
 * Keeps a pool of up to maxAds AdMob native ads that callers read synchronously and that is
 * refilled in batches. requestAds passes a chain of gates (ads enabled, throttle, expiry,
 * capacity) and queues the caller's callback. If no batch is running, it fires one load per wanted
 * ad, up to maxAds, and arms a 15-second main-thread timeout. Each success or failure counts as an
 * answer; once all are in, finishLoading cancels the timeout and drains the queued callbacks,
 * unless the timeout has drained them first. A RequestThrottle is stamped after each batch that
 * leaves ads in the pool; it blocks repeats for 30 seconds and lets the pool be destroyed after
 * 180 seconds.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.galrono.rewind.PGApp;

import app.media.AndroidUtils.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * This class handles asynchronous loading of ads and providing them synchronously to callers.
 */
public class NativeAdLoader {
    private static final String logTag = AdManager.logTag;
    private final AdManager adManager;
    /**
     * Batch timeout; timeoutRunnable reports failure to the queued callbacks if answers are still
     * missing after this long.
     */
    private final long requestTimeoutMs = 15000;
    private final String adUnitId;
    /**
     * Caps both the number of loads per batch and the pool size at which new requests are refused.
     */
    private final int maxAds;
    /**
     * Pool of loaded ads, kept across batches until destroyed on expiry or released by callers.
     */
    private ArrayList loadedAds = new ArrayList<>();
    private Handler handler;
    private Runnable timeoutRunnable = new Runnable() {
        final String msg = "AdMobNativeAdManager request timeout";

        public void run() {
            // Acts only while a batch is running. After the timeout, late answers are still added
            // to the pool, but the callbacks have already been told.
            if (isRequesting) {
                isRequesting = false;
                notifyCallbacks(msg);
                DebugLog.info(logTag, String.format(Locale.US, "%s, %d ms", msg, requestTimeoutMs));
            }
        }
    };
    /**
     * Allows one batch at a time; a requestAds call during a batch only queues its callback for
     * that batch's outcome.
     */
    private boolean isRequesting;
    /**
     * Each queued callback is polled and called once, by whichever of finishLoading or the timeout
     * drains the queue first.
     */
    private Queue pendingCallbacks = new LinkedList<>();
    /**
     * Answers, success or failure, received in the current batch; reset when a batch starts.
     */
    private int loadedCount = 0;
    private AdLoader adLoader;
    private int requestCount = 0;
    private boolean enabled;
    private RequestThrottle throttle;

    public NativeAdLoader(AdManager manager, String id, int maxAds, boolean enable) {
        this.adManager = manager;
        adUnitId = id;
        this.maxAds = maxAds;
        enabled = enable;
        // Main-looper handler, so the timeout runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        throttle = new RequestThrottle();
        isRequesting = false;
    }

    private String getAdUnitId() {
        return adUnitId;
    }

    private void enqueueCallback(ErrorCallback callback) {
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * Waits until the answers match the requests. Example: requestCount 3, two ads load and one
     * fails; the third answer triggers this, the pool is non-empty, so the throttle is stamped and
     * callbacks get null. The empty check looks at the whole pool, so ads left from an earlier
     * batch also count as success.
     */
    private void finishLoading() {
        if (loadedCount >= requestCount) {
            handler.removeCallbacks(timeoutRunnable);
            isRequesting = false;
            String errorMessage = null;
            if (loadedAds.isEmpty()) {
                errorMessage = "failed to load native ad, no err message";
            } else {
                throttle.resetTimer();
            }
            notifyCallbacks(errorMessage);
        }
    }

    private void destroyLoadedAds() {
        // Iterates a copy because ads are removed from loadedAds inside the loop.
        List<NativeAd> copy = new ArrayList<NativeAd>(loadedAds);
        for (NativeAd ad : copy) {
            if (ad != null) {
                ad.destroy();
                loadedAds.remove(ad);
            }
        }
    }

    /**
     * Builds one AdLoader per batch and calls loadAd requestCount times; each answer goes through
     * the listeners above. With additionalAds of 0 or less no load fires, and only the timeout
     * releases the callbacks, after 15 seconds.
     */
    private void startLoader(int additionalAds) {
        adLoader = new AdLoader.Builder(PGApp.getAppContext(), getAdUnitId()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd nativeAd) {
                loadedAds.add(nativeAd);
                loadedCount = loadedCount + 1;
                finishLoading();
                DebugLog.info(logTag, "Loading a native ad is done.");
                ResponseInfo responseInfo = nativeAd.getResponseInfo();
                if (responseInfo != null) {
                    DebugLog.info(logTag, "mediation : " + responseInfo.getMediationAdapterClassName());
                }
            }
        }).withAdListener(new NativeAdListener() {
            public void onAdFailedToLoad(LoadAdError error) {
                loadedCount = loadedCount + 1;
                finishLoading();
                DebugLog.error(logTag, "The previous native ad failed to load. Attempting to load another. error : " + error);
                super.onAdFailedToLoad(error);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().setRequestCustomMuteThisAd(true).build()).build();
        requestCount = Math.min(additionalAds, maxAds);
        for (int i = 0; i < requestCount; i++) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Drains the whole queue with the same message; null means the pool holds at least one ad.
     */
    private void notifyCallbacks(String errorMessage) {
        while (true) {
            ErrorCallback callback = (ErrorCallback) pendingCallbacks.poll();
            if (callback != null) {
                callback.onError(errorMessage);
            } else {
                return;
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void requestAds(ErrorCallback callback) {
        requestAds(null, maxAds, callback);
    }

    /**
     * Returns a new list, so changes to it leave the pool alone; the ads themselves stay in the
     * pool until released.
     */
    public List getLoadedAds(boolean autoRelease) {
        ArrayList result = new ArrayList<>();
        if (!loadedAds.isEmpty()) {
            result = new ArrayList<>(loadedAds);
        }
        return result;
    }

    /**
     * Example with maxAds 4: after a batch left ads at t=0, a call at t=20 s gets Too Frequently.
     * At t=60 s with 4 ads it gets onError(null) at once, meaning ads are ready. At t=200 s the
     * pool is destroyed and a new batch starts.
     */
    public void requestAds(AdSize adSize, int desiredAds, ErrorCallback errCallback) {
        if (adManager.isAdsEnabled() && isEnabled()) {
            if (throttle.isTooFrequent()) {
                if (errCallback != null) {
                    errCallback.onError("Too Frequently");
                }
                DebugLog.info(logTag, "Not request again, it is too frequently");
                return;
            }
            if (throttle.isExpired()) {
                DebugLog.info(logTag, "ad expired, clear and restart");
                destroyLoadedAds();
            }
            if (loadedAds.size() >= maxAds) {
                if (errCallback != null) {
                    errCallback.onError(null);
                }
                DebugLog.info(logTag, String.format(Locale.US, "Not load again, mNativeAdsLoaded.size:%d", loadedAds.size()));
                return;
            }
            enqueueCallback(errCallback);
            // A batch that is already running will answer this callback when it ends.
            if (!isRequesting) {
                isRequesting = true;
                DebugLog.info(logTag, "preload ads");
                loadedCount = 0;
                // Clearing first leaves at most one pending timeout.
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, requestTimeoutMs);
                startLoader(desiredAds);
                return;
            }
            DebugLog.info(logTag, "Not load again, mIsRequesting : true");
        } else if (errCallback != null) {
            errCallback.onError("Ads are not enabled.");
        }
    }

    /**
     * Does nothing until 180 seconds have passed since the last stamped batch; before that the ads
     * stay in the pool for reuse. After that, each listed ad is removed from the pool and
     * destroyed.
     */
    public void releaseAds(List ads) {
        if (ads != null && throttle.isExpired()) {
            Iterator it = ads.iterator();
            while (it.hasNext()) {
                NativeAd ad = (NativeAd) it.next();
                if (ad != null) {
                    loadedAds.remove(ad);
                    ad.destroy();
                }
            }
        }
    }

    /**
     * Logs each AdListener event at debug level; startLoader extends it to count failures as
     * answers.
     */
    private abstract static class NativeAdListener extends AdListener {
        private NativeAdListener() {
        }

        public void onAdClicked() {
            DebugLog.debug(NativeAdLoader.logTag, "AdMob NativeAd onAdClicked");
        }

        public void onAdClosed() {
            DebugLog.debug(NativeAdLoader.logTag, "AdMob NativeAd onAdClosed");
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            DebugLog.debug(NativeAdLoader.logTag, "AdMob NativeAd onAdFailedToLoad");
        }

        public void onAdImpression() {
            DebugLog.debug(NativeAdLoader.logTag, "AdMob NativeAd onAdImpression");
        }

        public void onAdLoaded() {
            DebugLog.debug(NativeAdLoader.logTag, "AdMob NativeAd onAdLoaded");
        }

        public void onAdOpened() {
            DebugLog.debug(NativeAdLoader.logTag, "AdMob NativeAd onAdOpened");
        }
    }

    /**
     * Both checks are false until the first stamp, so the first request is never throttled and the
     * pool cannot expire before a batch has succeeded. Times count from the latest stamp: within
     * 30 s repeats are refused, and after 180 s the pool counts as expired.
     */
    private static class RequestThrottle {
        final long expireMs = 180000;
        final long frequencyMs = 30000;
        private ExpiryTimer timer;

        RequestThrottle() {
            timer = new ExpiryTimer();
        }

        /* package */ boolean isExpired() {
            return timer.isSet() && timer.isExpired(expireMs);
        }

        /* package */ boolean isTooFrequent() {
            return timer.isSet() && !timer.isExpired(frequencyMs);
        }

        /* package */ void resetTimer() {
            timer.stamp();
        }
    }
}
