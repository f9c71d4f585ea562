/*
 * Runs the delayed long-press check: an unmoved press whose onLongClick succeeds sets longPressed,
 * so release skips the click.
 */
package com.uc.widget;

import android.os.Handler;
import android.os.Message;

final class WidgetHandler extends Handler {
	private BaseWidget owner = null;

	WidgetHandler(BaseWidget owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(msg.what == 0x1001) {
			if(!owner.moved && owner.onLongClick(owner.downX, owner.downY)) {
				owner.longPressed = true;
			}
		}
	}
}
