// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Play services ads): a loaded native
// ad. The stand-in AdLoader never loads one, so nothing implements it.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract ResponseInfo getResponseInfo();

    public abstract void destroy();
}
