/*
 * Callback handed a loaded Google Mobile Ads interstitial ad.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface InterstitialLoadCallback {
    void onInterstitialLoaded(InterstitialAd ad);
}
