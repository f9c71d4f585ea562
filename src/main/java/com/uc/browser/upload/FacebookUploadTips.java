/*
 * A tip banner holding one text label, with the background, text color, maximum width and size
 * read from the theme once in the constructor. It also acts as the listener of its own show
 * animation: when that animation ends, it schedules a HideTipsTask five seconds later, which sets
 * the banner GONE.
 */
package com.uc.browser.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.uc.browser.R;

import unnamed.ThemeResourceManager;

public class FacebookUploadTips extends LinearLayout implements Animation.AnimationListener {
    private Handler handler = null;

    private TextView textView = null;

    public FacebookUploadTips(Context context) {
        super(context);

        ThemeResourceManager manager = ThemeResourceManager.getInstance();
        // Bound to the main looper so that the delayed HideTipsTask changes visibility on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundDrawable(manager.getDrawable2(10140));
        setGravity(Gravity.CENTER_VERTICAL);

        int padding = manager.getDimensionPixelSize2(R.dimen.facebook_upload_tips_padding);
        int labelPadding = manager.getDimensionPixelSize2(R.dimen.facebook_upload_tips_label_padding);
        // Vertical padding uses the tips padding and horizontal padding uses the label padding;
        // the label then adds the tips padding again as its left and right margins.
        setPadding(labelPadding, padding, labelPadding, padding);
        textView = new TextView(context, null, 0);
        textView.setTextColor(ThemeResourceManager.getColor(358));
        textView.setMaxWidth(manager.getDimensionPixelSize2(R.dimen.facebook_upload_tips_dimen_2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                manager.getDimensionPixelSize2(R.dimen.facebook_upload_tips_dimen));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, 0, padding, 0);
        addView(textView, layoutParams);
    }


    /**
     * Each end of the animation posts its own delayed task and none is cancelled, so a tip shown
     * twice within five seconds is hidden five seconds after the first end.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // hide the tip a while after it has appeared
        handler.postDelayed(new HideTipsTask(this), 5000L);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    public void setText(String tip_text) {
        textView.setText(tip_text);
    }
}
