package com.facebook.ads;

/**
 * Stand-in for the Facebook ad SDK's Ad type (the ad service is not served here): what an
 * AdListener is told about.
 */
public interface Ad {
}
