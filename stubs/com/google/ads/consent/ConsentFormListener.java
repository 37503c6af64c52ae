// Stand-in for com.google.ads.consent.ConsentFormListener (Consent SDK): consent form events, all
// empty unless overridden.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
