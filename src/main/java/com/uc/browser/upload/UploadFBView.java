/*
 * Container that shows one upload badge at a time: the uploading, success or failed floating view,
 * each created on first use and all sharing one LayoutParams with a right margin. showState
 * records the state, hides the badge being left, and swaps the new badge in through setContent,
 * which detaches it from any old parent and removes the previous content. The stored state is
 * re-applied on each attach to a window, callbacks are pushed to every badge that exists, and
 * progress reaches only the uploading badge.
 */
package com.uc.browser.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import unnamed.ProgressView;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class UploadFBView extends RelativeLayout implements ThemeAware, View.OnClickListener, ProgressView {
    private FacebookUploadingFloatingView uploadingView;
    private FacebookUploadFailedFloatingView failedView;
    private FacebookUploadSuccessFloatingView successView;
    private Context context;

    /**
     * One LayoutParams object is set on all three badges, so changing it affects each of them.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private int state = UploadState.UPLOADING;
    private UploadViewCallbacks callbacks;
    private View content;

    public UploadFBView(Context context) {
        super(context);
        this.context = context;
        this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.upload_fb_view_dimen), 0);
        state = UploadState.UPLOADING;
        setClickable(true);
    }

    @Override
    public final void onThemeChanged() {
    }

    /**
     * Shows the floating view that belongs to the given state.
     */
    public final void showState(int state) {
        this.state = state;
        switch (state) {
            case UploadState.UPLOADING:
                if (null == uploadingView) {
                    uploadingView = new FacebookUploadingFloatingView(context);
                    uploadingView.setLayoutParams(layoutParams);
                }
                if (failedView != null) {
                    failedView.setVisibility(View.GONE);
                }
                // isShown is false unless the badge and all its ancestors are visible and
                // attached, so a hidden or detached badge is re-added as content with the current
                // callbacks.
                if (!uploadingView.isShown()) {
                    uploadingView.setFacebookUploadViewCallbacks(callbacks);
                    setContent(uploadingView);
                    uploadingView.setVisibility(View.VISIBLE);

                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0F,
                            Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                    animation.setDuration(1200L);
                    animation.setInterpolator(new DecelerateInterpolator());
                }
                // Runs on every UPLOADING call, restarting the icon animation even when the badge
                // is already shown.
                uploadingView.startSpinner();
                break;
            case UploadState.SUCCESS:
                if (null == successView) {
                    successView = new FacebookUploadSuccessFloatingView(context);
                    successView.setLayoutParams(layoutParams);
                }
                if (uploadingView != null) {
                    uploadingView.setVisibility(View.GONE);
                }
                if (!successView.isShown()) {
                    AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                    animation.setDuration(1000L);
                    animation.setInterpolator(new DecelerateInterpolator());
                    successView.setFacebookUploadViewCallbacks(callbacks);
                    setContent(successView);
                }
                break;
            case UploadState.FAILED:
                if (null == failedView) {
                    failedView = new FacebookUploadFailedFloatingView(context);
                    failedView.setLayoutParams(layoutParams);
                }
                if (uploadingView != null) {
                    uploadingView.setVisibility(View.GONE);
                }
                if (!failedView.isShown()) {
                    AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                    animation.setDuration(1000L);
                    animation.setInterpolator(new DecelerateInterpolator());
                    failedView.setClickable(true);
                    failedView.setFacebookUploadViewCallbacks(callbacks);
                    setContent(failedView);
                    failedView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public final int getState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the stored state each time the view is attached, so an uploading badge gets
        // its spinner started again.
        showState(state);
    }


    @Override
    public void onClick(View view) {
        if (callbacks != null) {
            callbacks.onViewClicked(view);
        }
    }

    public void setContent(View content) {
        if (content != null) {
            // A view may have only one parent and addView fails if it already has one, so the
            // badge is first removed from its old parent.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }

            if (this.content != null && this.content.getParent() != null) {
                // removeViewInLayout drops the previous badge without requesting a layout; the
                // addView below requests it.
                removeViewInLayout(this.content);
            }
            this.content = content;
            addView(content);
        }
    }

    /**
     * Stored for badges created later and pushed to those that already exist.
     */
    public void setFacebookUploadViewCallbacks(UploadViewCallbacks callbacks) {
        this.callbacks = callbacks;
        if (failedView != null) {
            failedView.setFacebookUploadViewCallbacks(callbacks);
        }
        if (uploadingView != null) {
            uploadingView.setFacebookUploadViewCallbacks(callbacks);
        }
        if (successView != null) {
            successView.setFacebookUploadViewCallbacks(callbacks);
        }
    }

    @Override
    public void setProgress(int progress) {
        // Progress is dropped unless the uploading badge exists and the state is UPLOADING.
        if (state == UploadState.UPLOADING && uploadingView != null) {
            uploadingView.setProgress(progress);
        }
    }
}
