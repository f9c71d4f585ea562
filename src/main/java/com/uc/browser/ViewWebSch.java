/*
 * Shows a SwitchDrawable bar that slides vertically between fully shown and fully hidden, and
 * turns touches on the drawable's regions into listener calls. The scroll methods keep
 * contentPosition between minus the view height and zero; draw applies it as a canvas translation,
 * and onTouchEvent subtracts it before hit-testing. scrollBy, animateShow and animateHide clamp
 * the target offset, then animateScroll notifies the hide/show listener and starts an optional
 * animation that draw steps frame by frame.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import unnamed.SwitchDrawable;
import unnamed.StatLogger;

public class ViewWebSch extends ImageView {

	private WebSchViewListener webSchListener;
	private boolean enableBackground;
	private WebViewActions hideShowListener = null;
	/**
	 * Vertical offset in pixels: 0 is fully shown, minus getViewHeight() is fully hidden.
	 */
	private int contentPosition = 0;
	private SwitchDrawable drawable;
	private boolean touchTracking;
	Animation currentAnimation = null;
	// Animation transformation for drawing animations
	private Transformation transformation = null;
	private String websiteAddress = "";

	private boolean showSearch = false;
	private boolean searchPage = false;

	private void init() {
		this.drawable = new SwitchDrawable();
		this.drawable.setMode(0);
		this.setImageDrawable(drawable);
		setScaleType(ImageView.ScaleType.FIT_XY);
		enableBackground = false;
		this.setBackgroundDrawable(null);
	}

	public ViewWebSch(Context context) {
		super(context);
		init();
	}

	public ViewWebSch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setEnableBackground(boolean enable) {
		if (enable != enableBackground) {
			enableBackground = enable;
			if (drawable != null) {
				drawable.setShowBackground(enable);
			}
		}
	}

	/**
	 * Moving out of the fully hidden position calls onClose and moving into it calls onDismiss;
	 * moves that stay on one side of that threshold call nothing.
	 */
	void dispatchScrollState(int oldPos, int newPos) {
		if (oldPos <= -getViewHeight() && newPos > -getViewHeight()) {
			if (hideShowListener != null) {
				hideShowListener.onClose();
			}
		} else if (newPos <= -getViewHeight() && oldPos > -getViewHeight()) {
			if (hideShowListener != null) {
				hideShowListener.onDismiss();
			}
		}
	}

	/**
	 * onOpen and onRefresh fire at once, using the same threshold tests as dispatchScrollState;
	 * the second step goes to WebSchAnimationListener when an animation runs, or is made
	 * immediately through dispatchScrollState when the animation is null.
	 */
	private void animateScroll(int oldPos, int newPos, Animation animation) {
		if (animation != null) {
			animation.getDuration();
		}

		if (currentAnimation != null) {
			currentAnimation = null;
		}
		currentAnimation = animation;

		if (oldPos <= -getViewHeight() && newPos > -getViewHeight()) {
			if (hideShowListener != null) {
				hideShowListener.onOpen();
			}
		} else if (newPos <= -getViewHeight() && oldPos > -getViewHeight()) {
			if (hideShowListener != null) {
				hideShowListener.onRefresh();
			}
		}

		if (currentAnimation != null) {
			currentAnimation.setAnimationListener(new WebSchAnimationListener(this, oldPos, newPos));
			currentAnimation.start();
		} else {
			dispatchScrollState(oldPos, newPos);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		// DOWN events below the visible bottom edge (offset plus height) are not handled and
		// return false; every other action is processed.
		if (ev.getY() <= getBottomOffset() || ev.getAction() != MotionEvent.ACTION_DOWN) {
			// The copy moves y into the drawable's unscrolled coordinates, e.g. offset -30 and
			// touch y 10 give 40; it is recycled at the end.
			MotionEvent evCopy = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), ev.getX(),
					ev.getY() - contentPosition, ev.getPressure(), ev.getSize(), ev.getMetaState(), ev.getXPrecision(),
					ev.getYPrecision(), ev.getDeviceId(), ev.getEdgeFlags());

			// No touch is consumed while the drawable is null or running its animation.
			if (drawable == null || drawable.isRunning()) {
				result = false;
			} else if (evCopy.getAction() == MotionEvent.ACTION_DOWN && isPointInView(evCopy.getX(), evCopy.getY(), this)) {
				touchTracking = true;
				result = true;
				handleTap(evCopy);
			} else if (evCopy.getAction() != MotionEvent.ACTION_DOWN && evCopy.getAction() != MotionEvent.ACTION_MOVE) {
				if (evCopy.getAction() == MotionEvent.ACTION_UP) {
					if (isPointInRect(evCopy.getX(), evCopy.getY(), drawable.getTouchBounds())) {
						if (!searchPage) {
							webSchListener.onPrimaryClick(websiteAddress);
						}
					} else if (isPointInRect(evCopy.getX(), evCopy.getY(), drawable.getLeftBounds())) {
						webSchListener.onSecondaryClick(websiteAddress);
					} else if (isPointInRect(evCopy.getX(), evCopy.getY(), drawable.getThumbHitBounds())) {

						if (drawable.isChecked()) {
							StatLogger.recordStat("ms26");
							StatLogger.recordStat("ms27");
							webSchListener.onFocusChanged(this, showSearch);
						}
					}
					result = true;
				}
				resetTouch();
			} else if (evCopy.getAction() == MotionEvent.ACTION_MOVE && touchTracking) {
				handleTap(evCopy);
				result = true;
			}
			evCopy.recycle();
		}
		return result;
	}

	public void setWebSchViewListener(WebSchViewListener newListener) {
		webSchListener = newListener;
	}

	private void resetTouch() {
		touchTracking = false;
		drawable.setPressedLeft(false);
		drawable.invalidateSelf();
		drawable.setThumbHighlighted(false);
	}

	/**
	 * Sets press feedback for the region under the point; a point outside the view or outside
	 * every region clears it through resetTouch.
	 */
	private void handleTap(MotionEvent event) {
		if (isPointInView(event.getX(), event.getY(), this)) {
			if (isPointInRect(event.getX(), event.getY(), drawable.getTouchBounds())) {
				drawable.setPressedLeft(false);
				drawable.invalidateSelf();
				drawable.setThumbHighlighted(false);
			} else if (isPointInRect(event.getX(), event.getY(), drawable.getLeftBounds())) {
				drawable.setPressedLeft(true);
				drawable.invalidateSelf();
				drawable.setThumbHighlighted(false);
			} else if (isPointInRect(event.getX(), event.getY(), drawable.getThumbHitBounds())) {
				drawable.setPressedLeft(false);
				drawable.invalidateSelf();
				if (drawable.isChecked())
					drawable.setThumbHighlighted(true);
				else
					drawable.setThumbHighlighted(false);
			} else {
				resetTouch();
			}
		} else {
			resetTouch();
		}
	}

	/**
	 * Clamps the target into [-height, 0] by shrinking delta: height 100, position -20 and delta
	 * -200 give -220, so delta becomes -80 and the position -100. The animation runs from -delta
	 * to 0 because draw already uses the new offset, so the bar appears where it was and then
	 * slides. A negative duration moves with no animation.
	 */
	public final void scrollBy(int delta, long duration) {
		int oldPos = contentPosition;
		int newPos = contentPosition;
		newPos += delta;
		if (newPos < -getViewHeight()) {
			delta = -getViewHeight() - contentPosition;
		} else if (newPos > 0) {
			delta = 0 - contentPosition;
		}
		contentPosition += delta;
		if (delta != 0) {
			Animation animation = null;
			if (duration >= 0) {
				animation = new TranslateAnimation(0, 0, -delta, 0);
				animation.setDuration(duration);
				animation.setInterpolator(new DecelerateInterpolator(0.6f));
			}
			animateScroll(oldPos, contentPosition, animation);
		}
	}

	/**
	 * Sets the offset directly, with no clamping, listener calls or animation.
	 */
	public void setContentPosition(int newPosition, int scrollBy) {
		contentPosition = scrollBy;
	}

	/**
	 * Before layout getHeight() is 0, so the layout params height is used when params exist.
	 */
	public final int getViewHeight() {
		int height = getHeight();
		if (height <= 0) {
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				height = params.height;
			}
		}
		return height;
	}

	public final int getBottomOffset() {
		return contentPosition + getViewHeight();
	}

	public final void animateShow(Animation animation) {
		int delta = -contentPosition;
		int oldPos = contentPosition;
		int newPos = contentPosition;
		newPos += delta;
		if (newPos < -getViewHeight()) {
			delta = -getViewHeight() - contentPosition;
		} else if (newPos > 0) {
			delta = 0 - contentPosition;
		}
		contentPosition += delta;
		animateScroll(oldPos, contentPosition, animation);
	}

	/**
	 * Moving by minus the bottom offset lands on minus the height, fully hidden; like animateShow
	 * it uses the passed animation as given.
	 */
	public final void animateHide(Animation animation) {
		int delta = -getBottomOffset();
		int oldPos = contentPosition;
		int newPos = contentPosition;
		newPos += delta;
		if (newPos < -getViewHeight()) {
			delta = -getViewHeight() - contentPosition;
		} else if (newPos > 0) {
			delta = 0 - contentPosition;
		}
		contentPosition += delta;
		animateScroll(oldPos, contentPosition, animation);
	}

	public void setHideShowListener(WebViewActions listener) {
		hideShowListener = listener;
	}

	public final void playIntroAnimation() {
		drawable.startAnimationWithOffset(200, 250);
	}

	public final void setSearchState(boolean value) {
		searchPage = value;
		if (drawable != null) {
			drawable.setUseAltIcons(value);
			drawable.loadIcons();
		}

	}

	public void setSearchPage(boolean value) {
		if (drawable != null) {
			drawable.setUseAltRightIcon(value);
		}
	}

	public final void setShowSearch(boolean value, boolean smooth) {
		showSearch = value;
		drawable.setChecked(value, smooth);
	}

	public void setWebsiteAddress(String website) {
		// A null website becomes the empty string, so listeners never get null.
		websiteAddress = (website == null) ? "" : website;
	}

	public void setWebsiteTitle(String title) {
		drawable.setValueText(title);
	}

	/**
	 * The animation is not handed to the View machinery; it is kept in currentAnimation and
	 * stepped by draw.
	 */
	@Override
	public void startAnimation(Animation animation) {
		currentAnimation = animation;
		if (currentAnimation != null) {
			invalidate();
			animation.reset();
			animation.start();
		}
	}

	/**
	 * The animation matrix is applied before the scroll offset. While frames remain, the view
	 * invalidates itself to draw the next one; after the last frame currentAnimation is dropped.
	 */
	@Override
	public void draw(Canvas canvas) {
		boolean more = false;
		if (currentAnimation != null) {
			if (!currentAnimation.isInitialized()) {
				currentAnimation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
			}
			if (transformation == null) {
				transformation = new Transformation();
			}
			more = currentAnimation.getTransformation(System.currentTimeMillis(), transformation);
			canvas.concat(transformation.getMatrix());
		}
		canvas.translate(0, contentPosition);
		super.draw(canvas);
		if (more) {
			invalidate();
		} else {
			currentAnimation = null;
		}
	}

	public final void cancelAnimation() {
		currentAnimation = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing is skipped when the clip does not overlap the view's bounds.
		if (canvas.getClipBounds().intersect(0, 0, getWidth(), getHeight())) {
			super.onDraw(canvas);
		}
	}

	private static boolean isPointInRect(float x, float y, Rect region) {
		// All four edges count as inside.
		return region.left <= x && x <= region.right && region.top <= y && y <= region.bottom;
	}

	private static boolean isPointInView(float x, float y, View view) {
		if (view != null) {
			// The right edge counts as inside, the bottom edge does not.
			return 0.0f <= x && x <= ((float) view.getWidth()) && 0.0f <= y && y < ((float) view.getHeight());
		} else {
			return false;
		}
	}

	public final int getContentPosition() {
		return contentPosition;
	}
}
