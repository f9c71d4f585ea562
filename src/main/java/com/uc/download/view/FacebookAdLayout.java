package com.uc.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.uc.browser.R;

/**
 * The ad row under the list of unfinished downloads (facebook_ad_layout): the native ad's title;
 * a tap on the row goes to the ad.
 */
public class FacebookAdLayout extends LinearLayout {

    public FacebookAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        ((TextView) findViewById(R.id.fb_ad_title)).setText(ad.getAdTitle());
        ad.registerViewForInteraction(this);
    }
}
