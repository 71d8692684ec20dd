package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad (ads are an outside service that is not rebuilt).
 */
public interface Ad {
}
