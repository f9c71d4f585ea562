package com.facebook.ads;

/**
 * Stand-in for the Facebook ad SDK's InterstitialAdListener: an AdListener told when a
 * full-screen ad is shown and dismissed.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
