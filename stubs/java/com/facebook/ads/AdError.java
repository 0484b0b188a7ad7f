/*
 * Stand-in for the Audience Network ad SDK (com.facebook.ads): there is no ad network here, so every
 * load reports no fill and nothing is shown.
 */
package com.facebook.ads;

public class AdError {
    /**
     * Holds no error code, unlike the SDK's AdError, so only the message can be read.
     */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
