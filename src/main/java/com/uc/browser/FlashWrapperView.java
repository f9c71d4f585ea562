/*
 * Moves focus to the wrapped view after every layout pass, so setFlashView must be called before
 * this layout is first laid out.
 */
package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FlashWrapperView extends RelativeLayout {
	private View flashView;

	public FlashWrapperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.flashView.requestFocus();
	}


    public void setFlashView(View view) {
        this.flashView = view;
    }

}
