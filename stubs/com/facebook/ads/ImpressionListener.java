package com.facebook.ads;

/**
 * Stand-in for the Facebook ad SDK's ImpressionListener: told when an ad's impression is logged.
 */
public interface ImpressionListener {

    void onLoggingImpression(Ad ad);
}
