package com.facebook.ads;

/**
 * Stand-in for the Facebook ad SDK's AdListener: the result of a load and the clicks on an ad.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
