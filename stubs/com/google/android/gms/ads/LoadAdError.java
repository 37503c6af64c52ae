// Stand-in for com.google.android.gms.ads.LoadAdError (Play services ads): why an ad did not load.
// The stand-in ads only ever fail with NO_FILL.
package com.google.android.gms.ads;

public class LoadAdError {
    static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
