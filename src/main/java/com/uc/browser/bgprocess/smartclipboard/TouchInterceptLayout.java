/*
 * FrameLayout that ClipboardPopup uses as the root of its overlay window; both dispatch overrides
 * pass events straight to FrameLayout, so it behaves like a plain FrameLayout.
 */
package com.uc.browser.bgprocess.smartclipboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

final class TouchInterceptLayout extends FrameLayout {
    
    public TouchInterceptLayout(Context context) {
        super(context);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
