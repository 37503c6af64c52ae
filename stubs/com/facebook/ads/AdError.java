// Stand-in for com.facebook.ads.AdError (Audience Network): why ads did not load. The stand-in
// only ever reports no fill (code 1001).
package com.facebook.ads;

public class AdError {
    static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
