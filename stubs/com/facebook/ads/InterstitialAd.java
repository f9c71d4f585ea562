package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Facebook ad SDK's InterstitialAd: holds what EventReceiver reads (the context,
 * the id its broadcast actions end in, and the listeners those broadcasts go to).
 */
public class InterstitialAd implements Ad {

    final Context context;
    final String uniqueId = UUID.randomUUID().toString();
    InterstitialAdListener adListener;
    ImpressionListener impListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }
}
