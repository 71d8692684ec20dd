package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError (ads are an outside service that is not
 * rebuilt).
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    /**
     * Holds a message only, whereas Facebook's AdError also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
