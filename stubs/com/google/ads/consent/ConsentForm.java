// Stand-in for com.google.ads.consent.ConsentForm (Consent SDK): the consent dialog. This plain
// stand-in shows nothing: load reports the form loaded, and show reports it opened and closed again
// with the stored status (UNKNOWN when none is stored) and no ad-free preference. The listener is
// called on the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void load() {
        handler.post(new Runnable() {
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            public void run() {
                listener.onConsentFormOpened();
                listener.onConsentFormClosed(ConsentInformation.getInstance(context).getConsentStatus(), Boolean.FALSE);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final URL privacyPolicyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFreeOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
