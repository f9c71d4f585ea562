/*
 * Black full-frame container for a custom view. It consumes every key event and reports a back-key
 * release to its MessageReceiver as ViewUtil2.EVENT_BACK.
 */
package com.uc.browser.customview;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import unnamed.MessageReceiver;
import unnamed.ViewUtil2;

/**
 * 自定义View显示容器
 */
public class CustomViewContainer extends FrameLayout {

	private MessageReceiver receiver;

	public CustomViewContainer(Context context, MessageReceiver receiver) {
		super(context);
		this.setBackgroundColor(0xFF000000);
		this.receiver = receiver;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for every key-down marks it consumed, so key events stop at this
		// container.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Acting on key-up rather than key-down sends a single back event per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && receiver != null) {
			receiver.onWindowAction(ViewUtil2.EVENT_BACK);
		}
		return true;
	}

}
