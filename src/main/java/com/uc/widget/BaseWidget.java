/*
 * Base class for widgets in a tree. It holds a widget's size, bounds, state, focus, background and
 * parent link. Drawing runs drawFrame → draw2 → onDraw → drawBackground. Touch runs dispatchTouch
 * → handleTouch, which tracks the press, the slop and a delayed long-press message handled by
 * WidgetHandler, then hands off to onTouch. Every redraw request climbs the parent chain, and only
 * the root's RedrawListener is told.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class BaseWidget {
	/**
	 * A change of state triggers a root redraw. onKeyEvent only clicks in state 1, and containers
	 * use 0 and 1 for the keyboard highlight.
	 */
	private byte state = 0;
	private int tag = -1;
	protected int width = 0, height = 0;
	protected int left = 0, right = 0, top = 0, bottom = 0;
	protected Drawable background = null;
	protected boolean enabled = true, focused = false, visible = true;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SelectListener selectListener = null;
	protected RedrawListener redrawListener = null;
	/**
	 * Both are -1 while no press is in progress. WidgetHandler reads them as the long-press
	 * position.
	 */
	protected int downX = -1, downY = -1;
	protected boolean moved = false, longPressed = false;
	protected boolean pressing = false;
	protected BaseWidget parent = null;

	/**
	 * Static, so setTouchSlop changes it for every widget. It is compared with the per-axis
	 * distance, in touch coordinates.
	 */
	protected static int touchSlop = 15;

	protected void onSizeChanged() {
	}

	public boolean isAnimating() {
		return false;
	}

	public final void setFocused(boolean focused) {
		this.focused = focused;
	}

	protected boolean canTouch(int x, int y) {
		return focused;
	}

	protected boolean onClick(int x, int y) {
		return false;
	}

	protected boolean onLongClick(int x, int y) {
		return false;
	}

	protected int hitTest(int x, int y) {
		return -1;
	}

	public final void setTag(int tag) {
		this.tag = tag;
	}

	public final int getTag() {
		return tag;
	}

	public final void setState(byte state) {
		if(this.state != state) {
			this.state = state;
			requestRootRedraw();
		}
	}

	public final byte getState() {
		return state;
	}

	public void setBounds2(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setSelectListener(SelectListener listener) {
		selectListener = listener;
	}

	public final static void setTouchSlop(int slop) {
		BaseWidget.touchSlop = slop;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		onSizeChanged();
	}

	public boolean notifySelect(int index) {
		if(selectListener != null) {
			selectListener.onSelect(index);
			return true;
		}
		return false;
	}

	/**
	 * Only a focused widget's ACTION_DOWN can be consumed, as decided by canTouch. Returning false
	 * makes handleTouch cancel the long press and clear pressing.
	 */
	public boolean onTouch(byte event, int x, int y) {
		if(!focused) {
			return false;
		}
		if(event != MotionEvent.ACTION_DOWN) {
			return false;
		}
		return canTouch(x, y);
	}

	public boolean dispatchTouch(byte event, int x, int y) {
		return handleTouch(event, x, y);
	}

	/**
	 * Center or Enter clicks only on key release, in state 1 and while focused. There is no real
	 * point, so onClick gets (0, 0).
	 */
	public boolean onKeyEvent(KeyEvent event) {
		boolean handled = false;
		switch(event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if(state == 1) {
				if(focused) {
					if(event.getAction() == KeyEvent.ACTION_UP) {
						handled = onClick(0, 0);
					}
				}
			}
			break;
		}

		return handled;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return onKeyEvent(event);
	}

	public void onDraw(Canvas canvas) {
		drawBackground(canvas);
	}

	/**
	 * Bounds are reset on every draw, so the background fills the current size at the local
	 * origin. Callers translate the canvas first.
	 */
	public void drawBackground(Canvas canvas) {
		if(background != null) {
			background.setBounds(0, 0, width, height);
			background.draw(canvas);
		}
	}

	public void draw2(Canvas canvas) {
		onDraw(canvas);
	}

	/**
	 * isAnimating is queried before drawing, so any state it advances is what this frame draws.
	 * While it reports true, each frame requests the next one.
	 */
	public final void drawFrame(Canvas canvas) {
		final boolean animating = isAnimating();
		draw2(canvas);
		if(animating) {
			requestRootRedraw();
		}
	}

	public int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	/**
	 * Handler's no-argument constructor binds to the current thread's Looper, so widgets must be
	 * built on a Looper thread.
	 */
	private Handler handler = new WidgetHandler(this);

	/**
	 * MOVE with a long press already fired is swallowed. Otherwise a move past the slop cancels
	 * the long press and sets moved; for example, downX 100 and x 120 gives 20 > 15. A move within
	 * the slop on a focused widget is swallowed. DOWN resets the flags, records the point and
	 * schedules the long press for 500 ms. UP cancels it and consumes the event if the long press
	 * fired or onClick accepted an unmoved press. All remaining cases go to onTouch.
	 */
	public final boolean handleTouch(byte event, int x, int y) {
		boolean used = true;
		switch(event) {
		case MotionEvent.ACTION_MOVE:
			if(!longPressed) {
				boolean tx = Math.abs(x - downX) > touchSlop;
				boolean ty = Math.abs(y - downY) > touchSlop;
				if(tx || ty) {
					// moving past the slop cancels the pending long press
					handler.removeMessages(0x1001);
					moved = true;
				} else if(focused) {
					return true;
				}
			} else {
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			moved = false;
			longPressed = false;
			pressing = true;
			downX = x;
			downY = y;
			// schedule a long press check
			handler.sendMessageDelayed(handler.obtainMessage(0x1001), 500);
			break;
		case MotionEvent.ACTION_UP:
			handler.removeMessages(0x1001);
			downX = downY = -1;
			// The flag is captured before clearing, so a press already cancelled by a refused
			// onTouch never clicks.
			final boolean p = pressing;
			pressing = false;
			if(longPressed) {
				return true;
			} else if(!moved && p && onClick(x, y)) {
				return true;
			}
		}
		used = onTouch(event, x, y);
		if(!used) {
			handler.removeMessages(0x1001);
			pressing = false;
		}
		return used;
	}

	/**
	 * Only the topmost ancestor's listener is notified. A listener set on an inner widget is not
	 * reached through this path.
	 */
	public final void requestRootRedraw() {
		BaseWidget p = this;
		while(p.parent != null) {
			p = p.parent;
		}
		p.requestRedraw();
	}

	public final void requestRedraw() {
		if(redrawListener != null) {
			redrawListener.onRedraw();
		}
	}

	public void setRedrawListener(RedrawListener redrawListener) {
		this.redrawListener = redrawListener;
	}

	public final void setParent(BaseWidget parent) {
		this.parent = parent;
	}
}
