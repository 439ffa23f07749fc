/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): only the members the
 * app calls, serving plain placeholder ads with no network.
 */
package com.facebook.ads;

/**
 * This stub has none of the SDK's predefined error constants, such as NO_FILL.
 */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
