// Stand-in for com.google.android.gms.ads.nativead.NativeAdOptions (Play services ads): native ad
// request options, built with NativeAdOptions.Builder.
package com.google.android.gms.ads.nativead;

/**
 * Holds only the custom mute-this-ad flag, false unless the builder sets it.
 */
public final class NativeAdOptions {
    private final boolean customMuteThisAdRequested;

    private NativeAdOptions(Builder builder) {
        customMuteThisAdRequested = builder.customMuteThisAdRequested;
    }

    public static final class Builder {
        private boolean customMuteThisAdRequested;

        public Builder setRequestCustomMuteThisAd(boolean requested) {
            customMuteThisAdRequested = requested;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
