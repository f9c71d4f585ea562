/*
 * A clickable floating badge for an upload in progress. On the left, a vertical column stacks an
 * animated upload icon above a static status icon; on the right, a fixed-width, right-aligned
 * label shows the percentage, starting at 0%. Theme changes reload the background, padding, icons
 * and text color through refreshStyle. startSpinner loops the icon's upward motion and setProgress
 * rewrites the label, while clicks go to the registered UploadViewCallbacks with this view as the
 * argument.
 */
package com.uc.browser.upload;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser.R;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class FacebookUploadingFloatingView extends LinearLayout implements ThemeAware, View.OnClickListener {
    private ImageView                animatedIcon             = null;
    private TextView        percentText           = null;
    private ImageView                statusIcon               = null;

    private UploadViewCallbacks callbacks;

    public FacebookUploadingFloatingView(Context context) {
        super(context);
        ThemeResourceManager.getInstance().addObserver(this);
        setOrientation(HORIZONTAL);
        setId(R.id.fbuploadingview_id);

        ThemeResourceManager manager = ThemeResourceManager.getInstance();
        int padding = manager.getDimensionPixelSize2(R.dimen.facebook_upload_success_floating_view_padding);
        int percentWidth = manager.getDimensionPixelSize2(R.dimen.facebook_uploading_floating_view_percent_width);
        int margin = manager.getDimensionPixelSize2(R.dimen.facebook_uploading_floating_view_margin);
        setPadding(padding, padding, padding, padding);

        LinearLayout statusLayout = new LinearLayout(context);
        statusLayout.setOrientation(VERTICAL);
        statusIcon = new ImageView(context);
        animatedIcon = new ImageView(context);

        // LayoutParams here is LinearLayout's, since the class extends it; the bottom margin keeps
        // a gap between the animated icon and the status icon below it.
        LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, margin);
        animatedIcon.setLayoutParams(layoutParams);

        statusLayout.addView(animatedIcon);
        statusLayout.addView(statusIcon);
        addView(statusLayout);

        // A fixed width keeps the badge from changing size as the percentage gains digits, and
        // right gravity keeps the number flush with the right edge.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(percentWidth, LayoutParams.MATCH_PARENT);
        percentText = new TextView(context, null, 0);
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, manager.getDimensionPixelSize2(R.dimen.facebook_upload_tips_dimen));
        percentText.setGravity(Gravity.RIGHT);
        percentText.setText("0%");
        // Must run after both icons and the label exist, since refreshStyle sets a drawable or a
        // color on each of them.
        refreshStyle();
        setOnClickListener(this);
        addView(percentText, layoutParams2);
    }

    private void refreshStyle() {
        ThemeResourceManager manager = ThemeResourceManager.getInstance();
        setBackgroundDrawable(manager.getDrawable2(10142));
        int padding = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.facebook_upload_success_floating_view_padding);
        setPadding(padding, padding, padding, padding);
        statusIcon.setImageDrawable(manager.getDrawable2(10143));
        animatedIcon.setImageDrawable(manager.getDrawable2(10141));
        percentText.setTextColor(ThemeResourceManager.getColor(358));
    }

    @Override
    public final void onThemeChanged() {
        refreshStyle();
    }

    /**
     * Starts the endlessly repeating upward movement of the upload icon.
     */
    public final void startSpinner() {
        // Y moves from one parent height below the icon's place to one parent height above it, the
        // parent being the vertical status column, while X stays fixed; with 700 ms and
        // acceleration, the icon shoots upward.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT,
                -1.0F);
        animation.setDuration(700L);
        animation.setInterpolator(new AccelerateInterpolator());
        // -1 is Animation.INFINITE, so the motion repeats until another animation replaces it;
        // each call starts a fresh animation.
        animation.setRepeatCount(-1);
        animatedIcon.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        if (callbacks != null) {
            callbacks.onViewClicked(this);
        }
    }

    public void setFacebookUploadViewCallbacks(UploadViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setProgress(int progress) {
        String template = "[PERCENT]%";
        String value = String.valueOf(progress);
        String text;
        // replace every placeholder in the template with the progress value
        if (!com.google.android.gcm.AppUtils.isEmpty("[PERCENT]%") && !com.google.android.gcm.AppUtils.isEmpty("[PERCENT]")
                && !com.google.android.gcm.AppUtils.isEmpty(value)) {
            StringBuffer buffer = new StringBuffer();
            // lastIndex is 9, the last index of the ten-character template; a placeholder found
            // before it means text remains after it to scan.
            int lastIndex = "[PERCENT]%".length() - 1;
            while (true) {
                int index = template.indexOf("[PERCENT]");
                if (index == -1) {
                    break;
                }
                // Trace for 42: the placeholder is at index 0, so nothing precedes it and 42 is
                // appended; since 0 is below 9, the template becomes %, the next search finds
                // nothing, and that % is appended at the end, giving 42%.
                buffer.append(template.substring(0, index)).append(value);
                if (index < lastIndex) {
                    template = template.substring(index + "[PERCENT]".length());
                    continue;
                }
                template = "";
            }
            text = buffer.append(template).toString();
        } else {
            text = null;
        }
        percentText.setText(text);
    }
}
