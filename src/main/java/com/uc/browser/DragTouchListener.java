/*
 * Touch handler that lets PageTopBottomButton's icon be dragged or clicked. DOWN pins the button,
 * removes pending handler message 1 and records the start point. MOVE shifts the margins once the
 * finger has travelled a fifth of the icon's width or height. UP either reports a drag or forwards
 * a click to the button's listener, and then unpins. The button's layout params, drawables and
 * pinned flag are shared state that this class writes directly.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.StatKeys;
import unnamed.StatLogger;

final class DragTouchListener implements View.OnTouchListener {
	/**
	 * Raw screen point of the DOWN or of the last applied move, so each step moves by the delta
	 * since then.
	 */
	private float[] lastPoint;
	private boolean dragging;
	private PageTopBottomButton button;

	DragTouchListener(PageTopBottomButton button) {
		this.button = button;
		this.dragging = false;
		this.lastPoint = new float[] { 0.0F, 0.0F };
	}

	public final boolean onTouch(View view, MotionEvent event) {
		boolean flag = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.handler.removeMessages(1);
			button.pinned = true;
			button.iconView.setBackgroundDrawable(button.pressedDrawable);
			this.lastPoint[0] = (int) event.getRawX();
			this.lastPoint[1] = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			float offX = rawX - this.lastPoint[0];
			float offY = rawY - this.lastPoint[1];
			final int minX = button.iconView.getWidth() / 5;
			final int minY = button.iconView.getHeight() / 5;
			// Example: a 50-pixel-wide icon needs 10 pixels of horizontal travel. Smaller moves
			// are not applied and return false, and lastPoint stays put, so small moves add up.
			if (Math.abs(offX) >= minX || Math.abs(offY) >= minY) {
				// Moving right (positive offX) lowers rightMargin and moving down raises
				// topMargin; clampToBounds then limits the result.
				button.buttonParams.rightMargin -= offX;
				final RelativeLayout.LayoutParams buttonParams = button.buttonParams;
				buttonParams.topMargin += offY;
				button.clampToBounds(button.iconView);
				this.dragging = flag;
				view.setLayoutParams(button.buttonParams);
				this.lastPoint[0] = rawX;
				this.lastPoint[1] = rawY;
			} else {
				flag = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			button.iconView.setBackgroundDrawable(button.normalDrawable);
			// Only a drag is reported; a touch without a qualifying move counts as a click.
			if (this.dragging) {
				if (button.style == 1 || button.style == 0) {
					BrowserController.getInstance().sendUiMessage(StatKeys.PAGE_BUTTON_DRAGGED);
				}
				if (button.style == 2) {
					StatLogger.recordStat("kly33");
				}
				this.dragging = false;
			} else if (button.clickListener != null) {
				button.clickListener.onClick(button.iconView);
			}
			button.pinned = false;
			break;
		// A cancel resets the state without reporting a drag or a click.
		case MotionEvent.ACTION_CANCEL:
			button.iconView.setBackgroundDrawable(button.normalDrawable);
			this.dragging = false;
			button.pinned = false;
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
}
