/*
 * Keeps the single application instance in a static field during onCreate, then opens the clip
 * database, starts analytics and builds the ad manager and event dispatcher. The static getters
 * read through that instance, so they need onCreate to have run first.
 */
package com.galrono.rewind;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.ads.AdManager;
import app.ads.NativeAdLoader;
import app.clip.Clip;
import app.util.AnalyticsTracker;
import config.AppConstants;
import store.EventDispatcher;

/**
 * The application: holds the ad manager and the billing dispatcher, opens the clip database and
 * starts analytics.
 */
public class PGApp extends Application {
    private static PGApp instance;

    private AdManager adManager;
    private EventDispatcher dispatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the setup calls below can already use getAppContext and the other static
        // getters.
        instance = this;
        Clip.initDatabase();
        AnalyticsTracker.initFlurry(this);
        adManager = new AdManager();
        dispatcher = new EventDispatcher(this);
    }

    public static PGApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static AdManager getAdManager() {
        return instance.adManager;
    }

    public static String getResString(int resId) {
        return getAppContext().getString(resId);
    }

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public boolean isPremium() {
        return AppConstants.PurchaseStore.hasPurchase();
    }

    public boolean isAdsActive() {
        return adManager.isAdsEnabled();
    }

    public boolean isDebugMode() {
        // Tests only the debuggable bit of the application flags, so flags with that bit set give
        // true whatever the other bits are.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public NativeAdLoader getAdLoader(AdManager.AdPlacement placement) {
        return adManager.getNativeLoader(placement);
    }

    public void requestAdConsent(Activity activity, boolean processGeoRequest) {
        adManager.requestConsent(activity, processGeoRequest);
    }

    public boolean isAdConsentRequired() {
        return adManager.isConsentReady();
    }
}
