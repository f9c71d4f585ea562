package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Facebook ad SDK's NativeAd (the ad service is not served here). A load answers
 * on the main thread: no ad is served (onError with NO_FILL) unless setServedAdId (or, for a run,
 * the system property standin.ad.id) named one, in which case onAdLoaded follows and getId gives
 * that id (getAdTitle the title setServedAdTitle or standin.ad.title gave). A view registered for
 * interaction reports its taps as clicks on the ad.
 */
public class NativeAd implements Ad {

    private static String servedAdId = System.getProperty("standin.ad.id");
    private static String servedAdTitle = System.getProperty("standin.ad.title");

    private AdListener adListener;
    private String id;

    public NativeAd(Context context, String placementId) {
    }

    /** Sets the id of the ad the next loads are served, or null to serve none. */
    public static void setServedAdId(String adId) {
        servedAdId = adId;
    }

    /** Sets the title of the ads served (null by default). */
    public static void setServedAdTitle(String title) {
        servedAdTitle = title;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        final String served = servedAdId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                id = served;
                if (adListener == null) {
                    return;
                }
                if (served == null) {
                    adListener.onError(NativeAd.this, new AdError(AdError.NO_FILL_ERROR_CODE));
                } else {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /** The id of the ad loaded, or null before a load has served one. */
    public String getId() {
        return id;
    }

    /** The title of the ad loaded, as setServedAdTitle gave it. */
    public String getAdTitle() {
        return id == null ? null : servedAdTitle;
    }

    /** A tap on the view counts as a click on this ad (AdListener.onAdClicked). */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }
}
