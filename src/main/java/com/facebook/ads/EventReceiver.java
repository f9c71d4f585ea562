/*
 * Forwards local broadcasts for one interstitial ad to that ad's listeners. register builds a
 * filter of four event actions, each suffixed with ":" plus the ad's uniqueId, and registers this
 * receiver through LocalBroadcastHelper on the ad's context. onReceive strips the suffix and calls
 * the matching listener method. unregister removes the receiver and swallows any exception.
 */
package com.facebook.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.LocalBroadcastHelper;

/**
 * Internal class used by {@link com.facebook.ads.InterstitialAd} to listen for its broadcast events.
 */
class EventReceiver extends BroadcastReceiver {

    /**
     * The ad that supplies the id used in the actions, the context used for registration, and the
     * adListener and impListener that receive callbacks.
     */
    final InterstitialAd interstitialAd;

    EventReceiver(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Register the receiver on the {@link com.facebook.ads.InterstitialAd}'s {@link android.content.Context}
     * for the events of this ad.
     */
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        // The uniqueId suffix keeps this receiver from reacting to another ad's events; for
        // example, "com.facebook.ads.interstitial.clicked:42" only matches a receiver for id 42.
        intentFilter.addAction("com.facebook.ads.interstitial.displayed:" + interstitialAd.uniqueId);
        intentFilter.addAction("com.facebook.ads.interstitial.dismissed:" + interstitialAd.uniqueId);
        intentFilter.addAction("com.facebook.ads.interstitial.clicked:" + interstitialAd.uniqueId);
        intentFilter.addAction("com.facebook.ads.interstitial.impression.logged:" + interstitialAd.uniqueId);

        LocalBroadcastHelper
                .getInstance(interstitialAd.context)
                .registerReceiver(this, intentFilter);
    }

    /**
     * Unregister the receiver.
     */
    public void unregister() {

        // Any exception thrown by the helper is caught and ignored, so unregister never passes an
        // error to its caller.
        try {
            LocalBroadcastHelper
                    .getInstance(interstitialAd.context)
                    .unregisterReceiver(this);
        } catch (Exception e) {
            // no-op
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the text before the first colon, which drops the id suffix; for example,
        // "com.facebook.ads.interstitial.clicked:42" becomes
        // "com.facebook.ads.interstitial.clicked".
        String eventType = intent.getAction().split(":")[0];
        // don't post any events if listeners are not set.
        if (interstitialAd.adListener == null && !eventType.equals("com.facebook.ads.interstitial.impression.logged")) {
            return;
        }

        // The guard above ensures adListener is non-null in the first three branches.
        if ("com.facebook.ads.interstitial.clicked".equals(eventType)) {
            interstitialAd.adListener.onAdClicked(interstitialAd);
        } else if ("com.facebook.ads.interstitial.dismissed".equals(eventType)) {
            interstitialAd.adListener.onInterstitialDismissed(interstitialAd);
        } else if ("com.facebook.ads.interstitial.displayed".equals(eventType)) {
            interstitialAd.adListener.onInterstitialDisplayed(interstitialAd);
        } else if ("com.facebook.ads.interstitial.impression.logged".equals(eventType)) {
            // Impression events skip the adListener check and are delivered only when impListener
            // is set.
            if (interstitialAd.impListener != null) {
                interstitialAd.impListener.onLoggingImpression(interstitialAd);
            }
        }
    }
}
