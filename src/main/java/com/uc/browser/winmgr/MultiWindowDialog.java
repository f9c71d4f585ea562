/*
 * Shows the multi-window list in a dialog that is top-aligned and not touch-modal, and makes
 * closing it a two-step, animated process. show sets the full-screen flags to match
 * ActivityBrowser.fullscreen, shows the header, sizes the window to the display width and then has
 * the content view load the current windows. dismiss first starts the content's exit animation
 * with this dialog as its listener. The real dismissal and the window release happen when that
 * animation ends, or when dismiss is called again while the dialog is already dismissing.
 */
package com.uc.browser.winmgr;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;

import unnamed.AnimationTracker;

/**
 *
 * 显示多窗口列表的对话框，全屏。
 * 
 */
public final class MultiWindowDialog extends Dialog implements
        Animation.AnimationListener {
    /**
     * 窗口是否在退出过程中。
     */
    private boolean dismissing = false;

    /**
     * 关联的父窗口的上下文环境。
     */
    private Context ownerContext = null;

    /**
     * Created in the constructor and used as the whole dialog content by show and dismiss.
     */
    public MultiWindowViewEx content;

    /**
     * 默认构造函数。
     * 
     * @param context
     */
    public MultiWindowDialog(Context context) {
        super(context, R.style.BrowserMenuDialog);
        this.getWindow().setGravity(Gravity.TOP);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window pass on to the window
        // below it.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        content = new MultiWindowViewEx(this.getContext());
        setContentView(content);
        // Kept so that show can pass the owner's context, not the dialog's themed one, to
        // loadWindows.
        ownerContext = context;
    }

    /**
     * 重载Dismiss以支持动画效果。
     */
    @Override
    public final void dismiss() {
        // The header is hidden at the start of both the first and the second call.
        findViewById(R.id.ucheader).setVisibility(View.INVISIBLE);
        // The first call only starts the exit animation, and onAnimationEnd finishes the job; a
        // second call while the animation runs dismisses at once.
        if (!dismissing) {
            dismissing = true;
            content.hideWithAnimation(this);
        } else {
            dismissing = false;
            super.dismiss();
            content.releaseWindows();
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Ends the tracking begun in onAnimationStart, then completes the dismissal that dismiss
        // put off.
        AnimationTracker.end();
        dismissing = false;
        super.dismiss();
        content.releaseWindows();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        AnimationTracker.begin();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger anywhere on the dialog closes it through the animated dismiss; other
        // actions get the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 显示对话框。
     * 要在上下文之上，弹出对话框。
     */
    @Override
    public final void show() {
        try {
            if (ActivityBrowser.fullscreen) {
                // With both flags as the mask, exactly one of them ends up set, matching the
                // browser's full-screen state.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            findViewById(R.id.ucheader).setVisibility(View.VISIBLE);
            WindowManager m = getWindow().getWindowManager();
            Display d = m.getDefaultDisplay();
            int w = d.getWidth();
            // The width is read from the display on every show, so a rotation between shows is
            // picked up.
            getWindow().setLayout(w, ViewGroup.LayoutParams.FILL_PARENT);
            super.show();
            // Windows are reloaded on every show, after super.show(). Any exception in this method
            // is caught and logged.
            content.loadWindows(ownerContext);
        } catch (Exception e) {
            Log.e("MultiWindowDialog", "show failed", e);
        }
    }
}
