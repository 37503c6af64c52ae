// Stand-in for com.google.ads.consent.ConsentStatus (Consent SDK): the user's choice for ads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
