/*
 * Caches Facebook Audience Network native ads from one NativeAdsManager and hands them out for
 * display. loadAds starts at most one request at a time, and callers arriving meanwhile are queued
 * and notified together by the listener or by a 15 second timeout posted on a main-thread Handler.
 * Loaded ads go into loadedAds, stamped with the time of the first batch, and the whole list is
 * dropped once it is older than 30 minutes. getAds serves from that list, optionally removing what
 * it returns, and triggers a fresh load when the list has run dry.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.galrono.rewind.PGApp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import app.media.AndroidUtils.DebugLog;

public class FacebookNativeAdLoader {
    private final AdManager adManager;
    /**
     * True from the moment a request is issued until the listener or the timeout clears it; it
     * decides whether loadAds issues a new request.
     */
    private boolean isRequesting;

    private final long requestTimeoutMillis = 15000;
    private final long adExpiryMillis = 1800000; // 30 min
    /**
     * Time of the first batch stored since the list was last empty; zero means nothing is loaded
     * and turns expiry off.
     */
    private long lastLoadTime = 0;
    private final int adCount;
    private final String placementId;
    private boolean enabled;

    private Handler handler;
    private NativeAdsManager adsManager;

    private List loadedAds = new ArrayList<>();
    private Queue pendingCallbacks = new LinkedList<>();

    public FacebookNativeAdLoader(final AdManager adManager, final String placementId, int adCount, boolean enabled) {
        this.adManager = adManager;
        this.placementId = placementId;
        this.adCount = adCount;
        this.enabled = enabled;

        handler = new Handler(Looper.getMainLooper());
        adsManager = new NativeAdsManager(PGApp.getAppContext(), placementId, adCount);
        isRequesting = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void clearLoadedAds() {
        List loadedAdsCopy = new ArrayList(loadedAds);
        removeAds(loadedAdsCopy);
    }

    private void removeAds(List adsToRemove) {
        // Removing from loadedAds while iterating it would throw ConcurrentModificationException,
        // so a copy is walked when the caller passes the list itself.
        List copyTo = adsToRemove == loadedAds ? new ArrayList(loadedAds) : adsToRemove;
        for (Object adObj : copyTo) {
            NativeAd ad = (NativeAd)adObj;
            loadedAds.remove(ad);
        }

        // Resetting the stamp means the next loaded batch starts a new 30 minute window.
        if (loadedAds.isEmpty()) {
            lastLoadTime = 0;
        }
    }

    private boolean isExpired() {
        return lastLoadTime > 0 && (Math.abs(System.currentTimeMillis() - lastLoadTime) > adExpiryMillis);
    }

    private List fetchAds(NativeAdsManager nativeAdsManager, int count) {
        List ads = new ArrayList();
        // A negative count takes every unique ad; otherwise the count is capped at what the
        // manager holds, e.g. count 5 with 3 unique ads gives 3.
        int cnt = count < 0 ? nativeAdsManager.getUniqueNativeAdCount() : Math.min(count, nativeAdsManager.getUniqueNativeAdCount());

        while (ads.size() < cnt) {
            NativeAd ad = nativeAdsManager.nextNativeAd();
            if (ad == null) {
                break;
            }
            ads.add(ad);
        }

        List filteredAds = new ArrayList();
        for (Object adObj : ads) {
            NativeAd ad = (NativeAd)adObj;
            // Ads without a headline are dropped, so the result can be shorter than cnt.
            if (ad.getAdHeadline() != null) {
                filteredAds.add(adObj);
            }
        }

        return filteredAds;
    }

    private void enqueueCallback(final ErrorCallback callback) {
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
    }

    private void notifyCallbacks(String errorMessage) {
        // Polling empties the queue, so each waiting callback hears the outcome once; null means
        // success.
        for (ErrorCallback callback = (ErrorCallback) pendingCallbacks.poll(); callback != null; callback = (ErrorCallback) pendingCallbacks.poll()) {
            callback.onError(errorMessage);
        }
    }

    public List getAds(int count, boolean remove, boolean loadMore) {
        if (!loadedAds.isEmpty() && isExpired()) {
            clearLoadedAds();
        }

        // Get ads for UI rendering
        List ads = new ArrayList();
        // When the cache is empty, ads are pulled straight from the manager and returned without
        // being cached.
        if (!loadedAds.isEmpty()) {
            // Takes the first min(count, size) ads: with 5 cached and count 3, three are returned
            // and, when remove is set, two stay cached. A count of zero or less returns an empty
            // list here.
            int cnt = Math.min(count, loadedAds.size());
            ads = cnt > 0 ? new ArrayList(loadedAds.subList(0, cnt)) : new ArrayList();
            if (remove) {
                removeAds(ads);
            }
        } else {
            // Try to fetch if need
            ads = fetchAds(adsManager, count);
        }

        // Load again if need
        if (loadedAds.isEmpty() && loadMore) {
            // Refills in the background with no image preloading and no callback, and only once
            // the cache has emptied.
            loadAds(false, null);
        }

        return ads;
    }

    public void loadAds(final boolean loadImage, final ErrorCallback callback) {
        // Callers are answered at once when ads are disabled and are never queued.
        if (!(adManager.isAdsEnabled() && isEnabled())) {
            // Report to the callback that ads are disabled
            if (callback != null) {
                callback.onError("Ads are not enabled.");
            }
            return;
        }

        if (isExpired()) {
            DebugLog.info(AdManager.logTag, "ad expired, clear and restart");
            clearLoadedAds();
        }

        // A full cache reports success immediately, without queuing or requesting.
        if (loadedAds.size() >= adCount) {
            if (callback != null) {
                callback.onError(null); // success
            }
            DebugLog.info(AdManager.logTag, String.format("Not load again, mNativeAdsLoaded.size:%d", loadedAds.size()));
            return;
        }

        // Queued even when a request is already running, so this caller is told that request's
        // outcome.
        enqueueCallback(callback);

        if (!isRequesting) {
            isRequesting = true;

            DebugLog.info(AdManager.logTag, "mNativeAdsManager.loadAds()");
            adsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdError(AdError error) {
                    // The result has arrived, so the pending timeout is cancelled.
                    handler.removeCallbacks(timeoutRunnable);
                    isRequesting = false;
                    String errorMessage = error != null ? error.getErrorMessage() : "failed to load native ad, no err message";
                    DebugLog.info(AdManager.logTag, String.format("onError: %s", errorMessage));
                    notifyCallbacks(errorMessage);
                }

                @Override
                public void onAdsLoaded() {
                    handler.removeCallbacks(timeoutRunnable);

                    isRequesting = false;

                    DebugLog.info(AdManager.logTag, "onAdLoaded: " + adsManager.getUniqueNativeAdCount());

                    // Only the first batch into an empty cache sets the stamp, so expiry counts
                    // from the oldest ads held.
                    if (lastLoadTime == 0) {
                        lastLoadTime = System.currentTimeMillis();
                    }

                    // Get native ads on this loaded
                    List ads = fetchAds(adsManager, -1);
                    // fetchAds with -1 drains every unique ad from this load into the cache.
                    loadedAds.addAll(ads);

                    if (loadImage) {
                        for (Object adObj : ads) {
                            NativeAd ad = (NativeAd) adObj;
                            if (ad.getAdCoverImage() != null&& ad.getAdCoverImage().getUrl() != null) {
                                final String url = ad.getAdCoverImage().getUrl();
                                // Cover images are only warmed into Glide's disk cache at their
                                // own width and height; the loaded drawable is just logged.
                                Glide.with(PGApp.getAppContext())
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(new SimpleTarget<GlideDrawable>(ad.getAdCoverImage().getWidth(), ad.getAdCoverImage().getHeight()) {
                                            @Override
                                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                                DebugLog.info(AdManager.logTag, "onLoadingComplete: " + url);
                                            }
                                        });
                            }
                        }
                    }

                    notifyCallbacks(null);  // callback on success
                }
            });

            // Any earlier timer is cancelled so only one timeout is pending per request.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, requestTimeoutMillis);  // setup timer

            adsManager.loadAds();
        } else {
            DebugLog.info(AdManager.logTag, String.format("Not load again, mIsRequesting:%b", isRequesting));
        }
    }

    /**
     * If a request outlives requestTimeoutMillis, the queued callbacks are failed and new loads
     * are allowed; a late onAdsLoaded still caches its ads but finds no callbacks left to notify.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRequesting) {
                isRequesting = false;
                String errorMessage = "NativeAdsManager request timeout";
                notifyCallbacks(errorMessage); // notify callbacks about the timeout
                DebugLog.info(AdManager.logTag, String.format("%s, %d ms", errorMessage, requestTimeoutMillis));
            }
        }
    };
}
