// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Play services ads): only its class is
// used, as the key of an AdRequest's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
