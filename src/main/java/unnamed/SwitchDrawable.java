/*
 * Draws a switch-like control from three child drawables that read its package-private fields: a
 * LeftPanelDrawable on the left, a ThumbDrawable on the right and a LabelDrawable moved by
 * slideOffset. Animation runs through run(), which reschedules itself every 30 ms until endTime.
 * Each call turns elapsed time into a progress f from 0 to 1 and derives the offset and three
 * alphas from it. The mode and animating flags pick which children draw and which branch each
 * compute method takes. The class registers with ThemeResourceManager and rebuilds its drawables
 * when the theme changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class SwitchDrawable extends Drawable implements ThemeAware, Runnable {
	Drawable thumbBase;
	Drawable thumbHighlight;
	int labelTextColor;
	private boolean showBackground;
	Drawable labelIcon;
	Drawable leftIcon;
	Drawable rightIcon;
	int leftTextColor;
	boolean showLabel = false;
	/**
	 * Alpha out of 255 that ThumbDrawable gives the thumb icon when checked; inactiveAlpha below
	 * is the unchecked value.
	 */
	protected int activeAlpha = 255;
	Drawable thumbIcon;
	Drawable leftPressedIcon;
	/**
	 * Applied by LeftPanelDrawable to its small icon while ActivityBrowser reports night mode.
	 */
	ColorFilter dimFilter = new LightingColorFilter(-7829368, 0);
	private Drawable backgroundDrawable;
	protected int inactiveAlpha = 76;
	boolean checked = false;
	String valueText;
	String labelText;
	/**
	 * startTime, endTime and durationMs form the animation window in SystemClock.uptimeMillis
	 * time, and run() zeroes all three when it finishes.
	 */
	private long startTime;
	private long endTime;
	private long durationMs;
	/**
	 * Set by both start methods and cleared by run() at the end; while set, LeftPanelDrawable
	 * draws its extras and mode 1 can show the thumb.
	 */
	boolean running;
	private int mode = 0;
	boolean pressedLeft = false;
	boolean thumbHighlighted = false;
	/**
	 * Picks the branch used by startAnimationWithOffset in each compute method;
	 * startTimedAnimation clears it.
	 */
	private boolean animating = false;
	private boolean useAltIcons = false;
	private boolean altThumbIcon = false;
	protected boolean showLeftMode;
	boolean useAltRightIcon = false;
	/**
	 * The three layout rects are filled by the children's onBoundsChange and read back in their
	 * draw; LeftPanelDrawable writes touchBounds while drawing.
	 */
	Rect leftPanelBounds = new Rect();
	Rect thumbBounds = new Rect();
	Rect labelBounds = new Rect();
	Rect touchBounds = new Rect();

	private boolean drawLeft = true;
	private boolean drawRight = true;
	private Drawable leftPanelDrawable;
	private Drawable thumbDrawable;
	private Drawable labelDrawable;
	/**
	 * Pixels added to the label's resting x: 0 puts it flush with the right edge, and one thumb
	 * width pushes it fully past that edge.
	 */
	private float slideOffset = 0;
	float textAlpha = 1;
	float iconAlpha = 1;
	float thumbAlpha = 1;
	/**
	 * When false, mode 1 hides the thumb and left-mode extras, and ThumbDrawable does not pass
	 * thumbAlpha to its drawables.
	 */
	boolean animated = true;

	public SwitchDrawable() {
		// Registering first lets later theme changes reach onThemeChanged, and initDrawables must
		// run before any draw because it creates the children.
		ThemeResourceManager.getInstance().addObserver(this);

		ThemeResourceManager.getInstance().getString(7);
		String switchHintText = ThemeResourceManager.getInstance().getString(669);
		String initialValueText = ThemeResourceManager.getInstance().getString(300);
		labelText = switchHintText;
		valueText = initialValueText;
		initDrawables();
	}

	/**
	 * Alpha for the left panel's small icon at progress f. With animating set, it holds 0.2 until
	 * f 0.3 and then rises linearly, reaching 0.5 at f 0.65 and 1 at f 1. In mode 1 it is 1 - f.
	 * Otherwise it is 1 below f 0.5, then 0.2 because 1 - f/0.5 is no longer above 0, and 0 once f
	 * reaches 1.
	 */
	private float computeIconAlpha(float f) {
		float alpha = 0.2F;
		if (animating) {
			if (!(f < 0.3)) {
				alpha = (f - 0.3F) / 0.7F;
			}
		} else {
			if (mode == 1) {
				alpha = 1 - f;
			} else {
				if (f >= 1) {
					alpha = 0;
				} else {
					if (f < 0.5) {
						alpha = 1;
					} else {
						alpha = Math.max(0.2F, 1 - (f / 0.5F));
					}
				}
			}
		}
		return alpha;
	}

	/**
	 * With animating set, the text stays hidden until f 0.5 and fades in over the next tenth,
	 * giving 0.5 at f 0.55. Without it, mode 1 shows the text fully until f reaches 1, and every
	 * other case gives 0.
	 */
	private float computeTextAlpha(float f) {
		float alpha = 0;
		if (animating) {
			if (!(f < 0.5)) {
				if (f < 0.6) {
					alpha = (f - 0.5F) / 0.1F;
				} else {
					alpha = 1;
				}
			}
		} else {
			if (mode == 1) {
				if (!(f >= 1F)) {
					alpha = 1;
				}
			}
		}
		return alpha;
	}

	/**
	 * With animating set, the offset grows from 0 at f 0 to one thumb width at f 1; otherwise it
	 * shrinks from one thumb width to 0. For a 200-pixel switch the thumb width is 40, so
	 * animating at f 0.25 gives (1 - 0.75) * 40 = 10.
	 */
	private float computeSlideOffset(float f) {
		float fraction = 1.0F;
		if (animating)
			fraction = 1.0F - f;
		else
			fraction = f;
		return (1.0F - fraction) * getThumbWidth();
	}

	/**
	 * With animating set, the thumb is hidden until f 0.4 and fades in by f 0.8, giving 0.5 at f
	 * 0.6. Otherwise it fades out from 1 at f 0 to 0 at f 0.4 and stays at 0.
	 */
	private float computeThumbAlpha(float f) {
		float alpha = 0;
		if (animating) {
			if (!(f < 0.4F)) {
				if (f < 0.8) {
					alpha = (f - 0.4F) / 0.4F;
				} else {
					alpha = 1;
				}
			}
		} else {
			if (f < 0.4F)
				alpha = 1 - f / 0.4F;
		}
		return alpha;
	}

	/**
	 * Loads icons and colours from the theme by numeric id and recreates all three children.
	 * loadIcons picks leftIcon, leftTextColor and rightIcon according to useAltIcons, and the
	 * thumb icon follows altThumbIcon.
	 */
	private void initDrawables() {
		backgroundDrawable = ThemeResourceManager.getInstance().getDrawable2(10001);
		loadIcons();
		ThemeResourceManager.getInstance().getDrawable2(10012);
		ThemeResourceManager.getInstance().getDrawable2(10016);
		leftPressedIcon = ThemeResourceManager.getInstance().getDrawable2(10013);
		ThemeResourceManager.getInstance().getDrawable2(10014);
		ThemeResourceManager.getInstance().getDrawable2(10003);
		labelIcon = ThemeResourceManager.getInstance().getDrawable2(10004);
		thumbIcon = ThemeResourceManager.getInstance().getDrawable2(altThumbIcon ? 10005 : 10008);
		thumbBase = ThemeResourceManager.getInstance().getDrawable2(10001);
		ThemeResourceManager.getInstance();
		int themeColor = ThemeResourceManager.getColor(88);
		thumbHighlight = new ColorDrawable(themeColor);
		ThemeResourceManager.getInstance();
		labelTextColor = ThemeResourceManager.getColor(206);
		leftPanelDrawable = new LeftPanelDrawable(this);
		thumbDrawable = new ThumbDrawable(this);
		labelDrawable = new LabelDrawable(this);
	}

	/**
	 * One fifth of the width, rounded: 40 for a 200-pixel switch. This sets both the label's width
	 * and the full slide distance.
	 */
	private int getThumbWidth() {
		return Math.round((float)getBounds().width() * 0.2F);
	}

	@Override
	public final void onThemeChanged() {
		initDrawables();
	}

	/**
	 * Mode 0 turns showLeftMode on; any other value turns it off until draw sets it from animated
	 * and running.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		showLeftMode = mode == 0;
	}

	/**
	 * Uses the non-animating curves and applies f 0 at once through run(), which then keeps
	 * rescheduling itself until durationMs has passed.
	 */
	public final void startTimedAnimation(long durationMs) {
		startTime = SystemClock.uptimeMillis();
		endTime = startTime + durationMs;
		this.durationMs = durationMs;
		animating = false;
		running = true;
		run();
	}

	/**
	 * With a positive offset, the values for f 0 are applied and drawn now, and the window is
	 * shifted later by offset with the first run() scheduled for then. For example, starting at
	 * uptime 1000 with duration 300 and offset 100 gives a window from 1100 to 1400.
	 */
	public final void startAnimationWithOffset(long durationMs, long offset) {
		startTime = SystemClock.uptimeMillis();
		endTime = startTime + durationMs;
		this.durationMs = durationMs;
		animating = true;
		running = true;

		if (offset <= 0) {
			run();
		} else {
			slideOffset = computeSlideOffset(0F);
			thumbAlpha = computeThumbAlpha(0F);
			iconAlpha = computeIconAlpha(0F);
			textAlpha = computeTextAlpha(0F);
			startTime = startTime + offset;
			endTime = endTime + offset;
			invalidateSelf();
			scheduleSelf(this, SystemClock.uptimeMillis() + offset);
		}
	}

	public final void setLabelText(String labelText) {
		this.labelText = labelText;
		invalidateSelf();
	}

	/**
	 * Takes effect only at the next loadIcons call, whether direct or through a theme change.
	 */
	public final void setUseAltIcons(boolean useAltIcons) {
		this.useAltIcons = useAltIcons;
	}

	/**
	 * The first argument picks the thumb icon and is remembered so initDrawables reloads the same
	 * choice; the second is the checked state that ThumbDrawable turns into activeAlpha or
	 * inactiveAlpha.
	 */
	public final void setChecked(boolean altIcon, boolean checkedState) {
		checked = checkedState;
		altThumbIcon = altIcon;
		if (altIcon) {
			thumbIcon = ThemeResourceManager.getInstance().getDrawable2(10005);
		} else {
			thumbIcon = ThemeResourceManager.getInstance().getDrawable2(10008);
		}
		invalidateSelf();
	}

	public final void loadIcons() {
		if (useAltIcons) {
			leftIcon = ThemeResourceManager.getInstance().getDrawable2(10001);
			ThemeResourceManager.getInstance();
			leftTextColor = ThemeResourceManager.getColor(125);
			rightIcon = ThemeResourceManager.getInstance().getDrawable2(10020);
		} else {
			leftIcon = ThemeResourceManager.getInstance().getDrawable2(10015);
			ThemeResourceManager.getInstance();
			leftTextColor = ThemeResourceManager.getColor(124);
			if (useAltRightIcon)
				rightIcon = SearchManager.getInstance().getCurrentIcon();
			else
				rightIcon = ThemeResourceManager.getInstance().getDrawable2(10021);
		}
	}

	/**
	 * Anything AppUtils.isEmpty accepts is stored as the empty string before the redraw.
	 */
	public final void setValueText(String valueText) {
		this.valueText = valueText;
		if (com.google.android.gcm.AppUtils.isEmpty(this.valueText))
			this.valueText = "";
		invalidateSelf();
	}

	/**
	 * LeftPanelDrawable reads this on every draw; loadIcons reads it too, but only when
	 * useAltIcons is off.
	 */
	public final void setUseAltRightIcon(boolean useAltRightIcon) {
		this.useAltRightIcon = useAltRightIcon; 
	}

	public final void setPressedLeft(boolean pressedLeft) {
		this.pressedLeft = pressedLeft;
		invalidateSelf();
	}

	public final boolean isChecked() {
		return checked;
	}

	/**
	 * Returns the field itself, so later bounds changes show through to the caller.
	 */
	public final Rect getLeftBounds() {
		return leftPanelBounds;
	}

	public final void setThumbHighlighted(boolean thumbHighlighted) {
		this.thumbHighlighted = thumbHighlighted;
		invalidateSelf();
	}

	public final Rect getTouchBounds() {
		return touchBounds;
	}

	/** While pressed, the label draws its pressed icon over its text. */
	public final void setShowLabel(boolean pressed) {
		this.showLabel = pressed;
		invalidateSelf();
	}

	/**
	 * thumbBounds is relative to the thumb's own origin, and adding width minus height moves it to
	 * where draw starts the thumb when drawLeft is off. For a 200x50 switch, (5, 5, 45, 45) maps
	 * to (155, 5, 195, 45).
	 */
	public final Rect getThumbHitBounds() {
		int i = getBounds().width() - getBounds().height();
		return new Rect(i + thumbBounds.left, thumbBounds.top, i + thumbBounds.right, thumbBounds.bottom);
	}

	public final void setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
	}

	public final boolean isRunning() {
		return running;
	}

	@Override
	public final int getOpacity() {
		return 0;
	}

	/**
	 * Progress is elapsed time over durationMs, with now capped at endTime so the last call gives
	 * exactly 1; start 1000, duration 300 and now 1150 give f 0.5. Each call redraws, then either
	 * reschedules 30 ms ahead or ends by clearing the window, running and animating.
	 */
	@Override
	public final void run() {
		long uptimeMillis = SystemClock.uptimeMillis();
		if (uptimeMillis > endTime)
			uptimeMillis = endTime;
		float f = 1.0F * (uptimeMillis - startTime) / (float)durationMs;
		slideOffset = computeSlideOffset(f);
		thumbAlpha = computeThumbAlpha(f);
		iconAlpha = computeIconAlpha(f);
		textAlpha = computeTextAlpha(f);
		invalidateSelf();
		if (uptimeMillis < endTime) {
			scheduleSelf(this, SystemClock.uptimeMillis() + 30L);
		} else {
			running = false;
			durationMs = 0L;
			endTime = 0L;
			startTime = 0L;
			running = false;
			animating = false;
		}
	}

	/**
	 * Mode 0 always draws the thumb and draws the label only while animating. Other modes always
	 * draw the label and draw the thumb only while animated and running. For a 200x50 switch at
	 * rest with the label drawn: the label spans 160 to 200, k is min(150, 160) = 150, so the
	 * panel spans 0 to 150 and the thumb 150 to 200.
	 */
	@Override
	public final void draw(Canvas canvas) {
		if (mode == 0) {
			drawLeft = animating;
			drawRight = true;
			showLeftMode = true;
		} else  {
			drawLeft = true;
			drawRight = animated && running;
			showLeftMode = animated && running;
		}

		// The background draws only after setShowBackground(true), and the children then draw over
		// it in panel, thumb, label order.
		if (showBackground && backgroundDrawable != null) {
			backgroundDrawable.setBounds(getBounds());
			backgroundDrawable.draw(canvas);
		}

		int i = getBounds().width() - getThumbWidth();
		int j = i + Math.round(slideOffset);
		Rect rect = getBounds();
		int k = rect.width() - rect.height();

		if (drawLeft) {
			k = Math.min(k, j);
		}

		if (leftIcon != null) {
			leftPanelDrawable.setBounds(0, 0, k, rect.height());
			leftPanelDrawable.draw(canvas);
		}
		if (drawRight && thumbDrawable != null) {
			thumbDrawable.setBounds(k, 0, rect.width(), rect.height());
			thumbDrawable.draw(canvas);
		}
		if (drawLeft && labelDrawable != null) {
			labelDrawable.setBounds(j, 0, j + getThumbWidth(), rect.height());
			labelDrawable.draw(canvas);
		}
	}

	@Override
	public final void setAlpha(int i) {
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}

}
