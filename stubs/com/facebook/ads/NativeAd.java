// Stand-in for com.facebook.ads.NativeAd (Audience Network): a loaded native ad. The stand-in
// NativeAdsManager never loads one, so nothing implements it.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public abstract class NativeAd extends NativeAdBase {
    public abstract void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews);
}
