/*
 * Coordinates ads behind one switch, AppConstants.isAdsEnabled, which the banner, interstitial and
 * consent calls check first. requestConsent asks the consent SDK for the user's status and sets
 * the non-personalized flag, or loads a consent form whose close callback sets it. buildAdRequest
 * then adds the npa extra to banner and interstitial requests while that flag is on.
 * loadInterstitial preloads interstitials into a cached field with a 30-minute lifetime, and
 * showInterstitial shows one only after incrementShowCount has driven the action counter to 8,
 * then resets the counter. The constructor creates the loaders for each AdPlacement once, and
 * getters hand them out.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galrono.rewind.PGApp;

import app.util.AnalyticsTracker;
import config.AppConstants;
import app.media.AndroidUtils.DebugLog;
import com.galrono.rewind.R;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages banner, interstitial and native ads and the user's consent for personalized ads.
 */
public class AdManager {
    /**
     * Package-visible so NativeAdLoader logs under the same tag.
     */
    static final String logTag = "AdManager";
    /**
     * Action counter that gates interstitials; incrementShowCount saturates it at 8, and each show
     * path resets it to 0.
     */
    private int frequencyCount = 0;
    /**
     * Preloaded interstitial from loadInterstitial; cleared when a load fails, once it is older
     * than 30 minutes, and after each show attempt from the cache.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * Replaced by a fresh ExpiryTimer on each successful interstitial load; isExpired(1800000) on
     * it decides whether the cached ad is stale.
     */
    private ExpiryTimer loadTimer = new ExpiryTimer();
    /**
     * Weak handle to the consent form being loaded, so onConsentFormLoaded can find and show it;
     * the form callbacks clear it on close or error.
     */
    private WeakReference consentFormRef;
    /**
     * Per-placement loaders, filled only in initConfigs; the maps are raw, so the getters cast on
     * the way out.
     */
    private Map facebookAdLoaders = new HashMap<>();
    private Map bannerConfigs = new HashMap<>();
    private Map nativeConfigs = new HashMap<>();
    private boolean adFreePurchased = false;
    /**
     * When true, applyNonPersonalizedExtras adds npa=1 to each request built by buildAdRequest; it
     * is set from the consent status or from the consent form's result.
     */
    private boolean nonPersonalized = false;
    /**
     * Set true after consent info was processed for a user in the EEA or of unknown location, and
     * set false for users outside it.
     */
    private boolean consentReady = false;
    /**
     * Publisher IDs sent with each consent status lookup.
     */
    private static final String[] publisherIds = {"pub-0000000000000000"};

    /**
     * Keys for the loader maps; each placement gets its own loader instances.
     */
    public enum AdPlacement {
        PRODUCTION,
        MOREAPP
    }

    /**
     * Static cache of localized ad texts, refilled from resources each time an AdManager is built.
     */
    public static abstract class AdStrings {
        private static String adTitle;
        private static String adMessage;
        private static String adButton;
        private static final String[] testDeviceIds = {"D17A256781A1A09EC068A6751EA90DE6", "9BF015CAB7CCA161CC57AE59D82A1539",
                "7C5F011E021686F28EC709921CBF16E9"};

        /**
         * Reads through PGApp.getAppContext, so the application context must exist before the
         * first AdManager is constructed.
         */
        static void loadStrings() {
            adTitle = PGApp.getAppContext().getString(R.string.ad_title);
            adMessage = PGApp.getAppContext().getString(R.string.ad_message);
            adButton = PGApp.getAppContext().getString(R.string.ad_button);
        }
    }

    /**
     * initConfigs runs last and passes this manager to each loader; NativeAdLoader calls back
     * isAdsEnabled on it before every request.
     */
    public AdManager() {
        AdStrings.loadStrings();
        setupAdState();
        initConfigs();
    }

    private void setupAdState() {
    }

    /**
     * Logs a Load_Ad analytics event whose type parameter tells banner sizes apart.
     */
    private void trackAdLoad(String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        AnalyticsTracker.logEventWithParams("Load_Ad", params, false);
    }

    /**
     * Defaults to true when never saved; savePreloadSetting(false) after a show failure is stored
     * in shared preferences, so preloading stays off on later launches.
     */
    private boolean isPreloadEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(PGApp.getAppContext()).getBoolean("PREF_AD_ENABLE_PRELOAD_INTERSTITIALAD", true);
    }

    /**
     * Static setters and getters like this one let the anonymous SDK callbacks write the manager's
     * private state.
     */
    static void setInterstitialAd(AdManager adManager, InterstitialAd ad) {
        adManager.interstitialAd = ad;
    }

    static void resetLoadTimer(AdManager adManager, ExpiryTimer timer) {
        adManager.loadTimer = timer;
    }

    // An interstitial may only be shown once the action counter has reached its cap of 8.
    private boolean canShowAd() {
        return isAdsEnabled() && getShowCount() == 8;
    }

    private int getShowCount() {
        return frequencyCount;
    }

    private boolean isNonPersonalized() {
        return nonPersonalized;
    }

    /**
     * Resets the consent SDK's stored consent state for the given context, independent of any
     * AdManager instance.
     */
    public static void resetConsent(Context context) {
        ConsentInformation.getInstance(context).reset();
    }

    static void setNonPersonalized(AdManager adManager, boolean nonPersonalized) {
        adManager.nonPersonalized = nonPersonalized;
    }

    private static void prepareConsent(ConsentInformation consentInfo) {
    }

    /**
     * Reads the AdView's size, so the size must be set before this call. createBanner always uses
     * SMART_BANNER, so its banners log as banner; only MEDIUM_RECTANGLE views log as medium.
     */
    private void configureBanner(AdView adView, String adUnitId) {
        adView.setAdUnitId(adUnitId);
        if (adView.getAdSize().equals(AdSize.MEDIUM_RECTANGLE)) {
            trackAdLoad("medium");
        } else {
            trackAdLoad("banner");
        }
    }

    /**
     * Mutates and returns the same builder; with nonPersonalized false the request carries no
     * extra at all.
     */
    private AdRequest.Builder applyNonPersonalizedExtras(AdRequest.Builder builder) {
        if (isNonPersonalized()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder;
    }

    private boolean isAdDisabled() {
        return !isAdsEnabled();
    }

    /**
     * The form offers personalized and non-personalized choices, plus ad-free when
     * requireAdFreeOption is true. The weak reference is stored before load because loading is
     * asynchronous and onConsentFormLoaded shows the form through it.
     */
    private void showConsentForm(Context context, boolean requireAdFreeOption) {
        URL policyUrl = null;
        try {
            policyUrl = new URL("https://app.example/privacy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(context, policyUrl).withListener(new ConsentFormListener() {
            public void onConsentFormLoaded() {
                // Shows nothing if the reference was already cleared, for example by an earlier
                // error or close callback.
                if (AdManager.this.consentFormRef != null && AdManager.this.consentFormRef.get() != null) {
                    ((ConsentForm) AdManager.this.consentFormRef.get()).show();
                }
            }

            public void onConsentFormOpened() {
            }

            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                DebugLog.info("AdManager", "Consent Status: " + consentStatus + ", adFree: " + userPrefersAdFree);
                // Any status other than NON_PERSONALIZED, including PERSONALIZED, turns the flag
                // off for later requests.
                AdManager.setNonPersonalized(AdManager.this, consentStatus == ConsentStatus.NON_PERSONALIZED);
                if (userPrefersAdFree.booleanValue()) {
                    AdManager.resetAds();
                }
                // Dropping the reference means a later stray load event cannot show this form
                // again.
                if (AdManager.this.consentFormRef != null) {
                    AdManager.this.consentFormRef.clear();
                }
            }

            public void onConsentFormError(String errorDescription) {
                if (AdManager.this.consentFormRef != null) {
                    AdManager.this.consentFormRef.clear();
                }
                DebugLog.info("AdManager", "onConsentFormError: " + errorDescription);
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption();
        if (requireAdFreeOption) {
            builder = builder.withAdFreeOption();
        }
        ConsentForm consentForm = builder.build();
        this.consentFormRef = new WeakReference(consentForm);
        consentForm.load();
    }

    static WeakReference getConsentFormRef(AdManager adManager) {
        return adManager.consentFormRef;
    }

    static void setConsentReady(AdManager adManager, boolean ready) {
        adManager.consentReady = ready;
    }

    private void savePreloadSetting(boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PGApp.getAppContext()).edit();
        editor.putBoolean("PREF_AD_ENABLE_PRELOAD_INTERSTITIALAD", enabled);
        editor.apply();
    }

    /**
     * Shared by createBanner and loadInterstitial, so both honor the consent flag as it stands
     * when the request is built.
     */
    private AdRequest buildAdRequest() {
        return applyNonPersonalizedExtras(new AdRequest.Builder()).build();
    }

    /**
     * NativeAdLoader receives 4 as its cap for PRODUCTION and 3 for MOREAPP, and both of these
     * native loaders use the same ad unit ID.
     */
    private void initConfigs() {
        facebookAdLoaders.put(AdPlacement.PRODUCTION, new FacebookNativeAdLoader(this, "YOUR_PLACEMENT_ID_1", 6, true));
        facebookAdLoaders.put(AdPlacement.MOREAPP, new FacebookNativeAdLoader(this, "YOUR_PLACEMENT_ID_2", 6, true));
        bannerConfigs.put(AdPlacement.PRODUCTION, new NativeAdRequester(this, "ca-app-pub-0000000000000000/0000000001", 4, true));
        bannerConfigs.put(AdPlacement.MOREAPP, new NativeAdRequester(this, "ca-app-pub-0000000000000000/0000000002", 3, true));
        nativeConfigs.put(AdPlacement.PRODUCTION, new NativeAdLoader(this, "ca-app-pub-0000000000000000/0000000003", 4, true));
        nativeConfigs.put(AdPlacement.MOREAPP, new NativeAdLoader(this, "ca-app-pub-0000000000000000/0000000003", 3, true));
    }

    /**
     * Returns null only when the placement is absent from the map, which for the filled map means
     * a null placement.
     */
    public NativeAdLoader getNativeLoader(AdPlacement placement) {
        if (nativeConfigs.containsKey(placement)) {
            return (NativeAdLoader) nativeConfigs.get(placement);
        }
        return null;
    }

    public FacebookNativeAdLoader getFacebookAdLoader(AdPlacement placement) {
        if (facebookAdLoaders.containsKey(placement)) {
            return (FacebookNativeAdLoader) facebookAdLoaders.get(placement);
        }
        return null;
    }

    public boolean isRewardAvailable() {
        return false;
    }

    public void resetShowCount() {
        frequencyCount = 0;
    }

    /**
     * Saturating increment: 7 becomes 8 and 8 stays 8, so canShowAd's equality test keeps holding
     * until a show resets the counter.
     */
    public void incrementShowCount() {
        frequencyCount = Math.min(frequencyCount + 1, 8);
    }

    /**
     * Starts an async load only when nothing is cached or the cached ad is older than 30 minutes
     * (1800000 ms). The delegate is called right away with whatever is cached at that moment, so
     * it sees the previous ad or null, never the one this call is loading. With preload disabled,
     * neither the load nor the delegate call happens.
     */
    public void loadInterstitial(Activity activity, InterstitialLoadCallback delegate) {
        if (isAdsEnabled()) {
            if (isPreloadEnabled()) {
                if (interstitialAd == null || loadTimer.isExpired(1800000)) {
                    // Success caches the ad and restarts its age; failure clears the cache so the
                    // next call loads again.
                    InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000004", buildAdRequest(), new InterstitialAdLoadCallback() {
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            AdManager.setInterstitialAd(AdManager.this, interstitialAd);
                            AdManager.resetLoadTimer(AdManager.this, new ExpiryTimer());
                        }

                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            AdManager.setInterstitialAd(AdManager.this, null);
                        }
                    });
                }
                delegate.onInterstitialLoaded(interstitialAd);
            }
            getShowCount();
        }
    }

    /**
     * Takes one of two paths. With preload on, only the cached ad is used and the passed ad is
     * ignored; with preload off, the passed ad is shown. Example: counter 8, preload on, nothing
     * cached: nothing is shown and the counter stays 8, so the next call that finds a cached ad
     * shows it at once.
     */
    public void showInterstitial(Activity mainActivity, InterstitialAd interstitialAd) {
        if (isAdsEnabled()) {
            // Drops a cached ad past the 30-minute window before deciding, so a stale ad is never
            // shown from the cache.
            if (this.interstitialAd != null && loadTimer.isExpired(1800000)) {
                this.interstitialAd = null;
            }
            if (isPreloadEnabled() && canShowAd()) {
                if (this.interstitialAd != null) {
                    try {
                        this.interstitialAd.show(mainActivity);
                        AnalyticsTracker.logEventOrQueue("Show_Interstitial_Ad", false);
                    } catch (RuntimeException e) {
                        savePreloadSetting(false);
                        AnalyticsTracker.logEventOrQueue("AD_SHOW_RUNTIME_EXCEPTION", false);
                    } finally {
                        this.interstitialAd = null;
                        resetShowCount();
                    }
                }
            } else if (interstitialAd != null && canShowAd()) {
                interstitialAd.show(mainActivity);
                AnalyticsTracker.logEventOrQueue("Show_Interstitial_Ad", false);
                resetShowCount();
            }
        }
    }

    /**
     * Needs a RelativeLayout with id banner_container in the activity's layout, and its tag must
     * be the ad unit ID as a String. Returns null when ads are off or the container is missing;
     * otherwise the new hidden AdView is attached and returned.
     */
    public AdView createBanner(Activity activity) {
        if (!isAdsEnabled()) {
            return null;
        }
        final RelativeLayout bannerContainer = activity.findViewById(R.id.banner_container);
        final AdView adView = new AdView(activity);
        // The banner stays hidden until onAdLoaded makes it visible.
        adView.setVisibility(View.GONE);
        if (bannerContainer != null) {
            adView.setAdSize(AdSize.SMART_BANNER);
            configureBanner(adView, (String) bannerContainer.getTag());
            bannerContainer.addView(adView);
        }
        if (bannerContainer != null) {
            adView.loadAd(buildAdRequest());
            // On load both the ad and its container become visible, since the container itself may
            // start hidden.
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                    if (bannerContainer != null) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            return adView;
        }
        return null;
    }

    public boolean isAdsEnabled() {
        return AppConstants.isAdsEnabled();
    }

    /**
     * Outside the EEA the callback resets to personalized ads and sets consentReady false. Inside
     * it, or with unknown location, PERSONALIZED and NON_PERSONALIZED set the flag directly, and
     * UNKNOWN loads the consent form with processGeoRequest as its ad-free switch. consentReady
     * then becomes true for any status. A failed lookup only logs and leaves both flags unchanged.
     */
    public void requestConsent(Context context, boolean processGeoRequest) {
        ConsentInformation consentInfo = ConsentInformation.getInstance(context);
        prepareConsent(consentInfo);
        if (!isAdDisabled()) {
            consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    DebugLog.info("AdManager", "onConsentInfoUpdated: " + consentStatus + ", Eea : " + consentInfo.isRequestLocationInEeaOrUnknown());
                    if (!consentInfo.isRequestLocationInEeaOrUnknown()) {
                        AdManager.setNonPersonalized(AdManager.this, false);
                        AdManager.setConsentReady(AdManager.this, false);
                        return;
                    }
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        AdManager.setNonPersonalized(AdManager.this, false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        AdManager.setNonPersonalized(AdManager.this, true);
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        // The flag is not touched here; it changes only when the user closes the
                        // form.
                        showConsentForm(context, processGeoRequest);
                    }
                    AdManager.setConsentReady(AdManager.this, true);
                }

                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    DebugLog.info("AdManager", "onFailedToUpdateConsentInfo: " + errorDescription);
                }
            });
        }
    }

    /**
     * False whenever ads are disabled, even if consent was processed earlier.
     */
    public boolean isConsentReady() {
        return this.consentReady && isAdsEnabled();
    }

    public boolean isAdFree() {
        return this.adFreePurchased;
    }

    /**
     * Consent is needed when the app configuration requires it and no ad-free purchase is
     * recorded.
     */
    public boolean needsConsent() {
        return AppConstants.isConsentRequired() && !isAdFree();
    }

    public void pauseAds() {
    }

    static void resetAds() {
        resetAdState();
    }

    private static void resetAdState() {
    }

    public void resumeAds() {
    }
}
