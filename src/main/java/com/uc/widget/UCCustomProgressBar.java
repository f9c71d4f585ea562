/*
 * A loading-progress view driven by animators that share its package-private fields. start()
 * resets the bar and runs the loading animator from 0 to 80 over one second; when that ends, the
 * shimmer loop moves an edge highlight across the filled part. scheduleHide posts
 * ProgressStartTask, which stops those animators and runs a 150 ms finish to 100, after which the
 * bar hides and resets. onDraw reads progress and state, and onMeasure creates the sweep and
 * shimmer animators because they need the measured width.
 */
package com.uc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.uc.browser.ProgressBarTimer;

import android.animation.ValueAnimator;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class UCCustomProgressBar extends View implements ThemeAware {

	/**
	 * Percent filled, from 0 to 100. At 0, onDraw paints nothing, not even the background.
	 */
	float progress = 0.0f;

	// 0: idle, 1: loading started, 2: shimmering, 3: sweeping out, 4: finishing
	int state = 0;

	/**
	 * Null until the first onMeasure.
	 */
	ValueAnimator shimmerAnimator;

	ValueAnimator finishAnimator;

	/**
	 * Created in onMeasure; hideIfIdle and stop act only once it exists and is idle.
	 */
	private ValueAnimator sweepAnimator;

	ValueAnimator loadingAnimator;

	int sweepOffset;

	int edgeOffset;

	/**
	 * Set by start() and read by ProgressStartTask, which skips to 100 for a hide that comes
	 * within one second.
	 */
	long lastShowTime;

	/**
	 * False by default, so the background drawable is drawn only after setEnableBackground(true).
	 */
	private boolean enableBackground;

	/**
	 * Created once, at the first measured size; later resizes keep that first size.
	 */
	private Rect clipRect;

	/**
	 * Created by start() when absent, and cancelled and dropped by stop() or by the end of a
	 * finish.
	 */
	ProgressBarTimer progressTimer;

	private Drawable backgroundDrawable;

	private Drawable edgeDrawable;

	private Drawable progressDrawable;

	private ProgressBarListener listener;

	public UCCustomProgressBar(Context context) {
		super(context);
		init();
	}

	public UCCustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UCCustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Loads the theme drawables first, keeps the view drawing over a transparent background,
	 * registers for theme changes, and builds the loading animator whose listeners set state and
	 * progress.
	 */
	private void init() {
		onThemeChanged();
		setWillNotDraw(false);
		setBackgroundColor(0x0);
		setBackgroundDrawable(null);

        ThemeResourceManager.getInstance().addObserver(this);
		loadingAnimator = ValueAnimator.ofFloat( 0.0f, 60.0f, 80.0f);
		loadingAnimator.setDuration(1000);
		loadingAnimator.setRepeatCount(0);
		loadingAnimator.setInterpolator(new DecelerateInterpolator());
		loadingAnimator.addListener(new ProgressPhaseListener(this));
		loadingAnimator.addUpdateListener(new ProgressPercentUpdater(this));
	}

	/**
	 * Leaves visibility and the animators untouched.
	 */
	final void resetProgress() {
		progress = 0;
		state = 0;
		sweepOffset = 0;
		edgeOffset = 0;
	}

    @Override
	public final void onThemeChanged() {
		ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
		// The background and edge drawables get their bounds only in onMeasure, so new ones have
		// no bounds until the next measure.
		backgroundDrawable = themeManager
				.getDrawable2(10181);
		edgeDrawable = themeManager
				.getDrawable2(10182);
		progressDrawable = themeManager
				.getDrawable2(10183);
	}

	/**
	 * The reset comes before the finish cancel, so the finish end callback sees state 0 and keeps
	 * the timer. start() does not change visibility.
	 */
	public final void start() {
		lastShowTime = System.currentTimeMillis();
		resetProgress();

		if (sweepAnimator != null && sweepAnimator.isRunning()) {
			sweepAnimator.cancel();
		}
		if (finishAnimator != null && finishAnimator.isRunning()) {
			finishAnimator.cancel();
		}
		if (shimmerAnimator != null && shimmerAnimator.isRunning()) {
			shimmerAnimator.end();
		}
		if (loadingAnimator != null) {
			if (loadingAnimator.isRunning()) {
				loadingAnimator.end();
			}
			// Starting fires ProgressPhaseListener.onAnimationStart, which sets state 1.
			loadingAnimator.start();
		}
		if (progressTimer == null) {
			progressTimer = new ProgressBarTimer(this);
		}
	}

	public final void scheduleHide() {
		// Setting state 4 at once means repeated calls post a single task and keep the loading end
		// callback from starting the shimmer. The work runs later on the view's message queue.
		if (state != 3 && state != 4) {
			state = 4;
			post(new ProgressStartTask(this));
		}
	}

	public final void hideIfIdle() {
		// Before the first measure, sweepAnimator is null and this does nothing.
		if (sweepAnimator != null && !sweepAnimator.isRunning() && state != 4) {
			setVisibility(View.INVISIBLE);
		}
	}

	public final void stop() {
		// Resets under the same condition as hideIfIdle. The loading animator is ended before the
		// shimmer is cancelled because ending it may start the shimmer; this order leaves the
		// shimmer stopped.
		if (sweepAnimator != null && !sweepAnimator.isRunning() && state != 4) {
			resetProgress();
		}
		if (loadingAnimator != null && loadingAnimator.isRunning()) {
			loadingAnimator.end();
		}
		if (shimmerAnimator != null && shimmerAnimator.isRunning()) {
			shimmerAnimator.cancel();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	public final boolean isProgressVisible() {
		return getVisibility() == View.VISIBLE;
	}

	public final ProgressBarTimer getProgressTimer() {
		return progressTimer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float p = progress;
		if (p != 0) {
			// Everything sits inside one save and restoreToCount pair, so the nested saves in
			// states 2 and 3 cannot leak. With width 400 and progress 60, the fill is 240 px wide.
			int deferedCanvas = canvas.save();
			if (backgroundDrawable != null && enableBackground) {
				backgroundDrawable.draw(canvas);
			}
			float percent = 0;
			if (p < 100) {
				percent = p / 100;
			}else{
				percent = 1.0f;
			}
			// States 0, 1 and 4 draw a plain fill. State 2 adds the edge drawable, shifted by
			// edgeOffset and clipped to the fill. State 3 clips from sweepOffset to clipRect.right
			// and centers the edge on the right end.
			switch (state) {
			case 0:
			case 1:
			case 4:
				int progressWidth = Math.round(percent * getMeasuredWidth());
				// Even the plain fill requires both drawables to be non-null.
				if (progressDrawable != null && edgeDrawable != null) {
					progressDrawable.setBounds(0, 0, progressWidth,
							getMeasuredHeight());
					progressDrawable.draw(canvas);
				}
				break;
			case 2:
				progressWidth = Math.round(percent * getMeasuredWidth());
				if (progressDrawable != null && edgeDrawable != null) {
					progressDrawable.setBounds(0, 0, progressWidth,
							getMeasuredHeight());
					progressDrawable.draw(canvas);
					canvas.save();
					canvas.clipRect(0, 0, progressWidth, getMeasuredHeight());
					canvas.translate(edgeOffset, 0);
					edgeDrawable.draw(canvas);
					canvas.restore();
				}
				break;
			case 3:
				if (progressDrawable != null && edgeDrawable != null) {
					// clipRect is mutated in place on every frame, and its left edge follows the
					// sweep animator.
					clipRect.left = sweepOffset;
					progressDrawable.setBounds(0, 0, clipRect.right,
							getMeasuredHeight());
					int deferedClipRect = canvas.save();
					canvas.clipRect(clipRect);
					progressDrawable.draw(canvas);
					int deferedEdge = canvas.save();
					canvas.translate(
							clipRect.right - (edgeDrawable.getIntrinsicWidth())
									/ 2, 0);
					edgeDrawable.draw(canvas);
					canvas.restoreToCount(deferedEdge);
					canvas.restoreToCount(deferedClipRect);
				}
				break;
			default:
				break;
			}
			canvas.restoreToCount(deferedCanvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The background and edge drawables are re-bounded on every measure, but clipRect and the
		// two animators are created only once, from the first width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		if (clipRect == null) {
			clipRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(0, 0, getMeasuredWidth(), height);
		}
		if (edgeDrawable != null) {
			edgeDrawable.setBounds(0, 0, edgeDrawable.getIntrinsicWidth(),
					height);
		}
		if (sweepAnimator == null) {
			sweepAnimator = ValueAnimator.ofInt(new int[] { 0,
					getMeasuredWidth() });
			sweepAnimator.setDuration(200);
			sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			sweepAnimator.addListener(new ProgressHideListener(this));
			sweepAnimator.addUpdateListener(new ProgressOffsetUpdater(this));
		}
		if (shimmerAnimator == null) {
			// Runs from 0 to 80% of the width, matching the 80 at which loading stops; at width
			// 400 that is 320. A repeat count of -1 loops until the animator is cancelled or
			// ended.
			shimmerAnimator = ValueAnimator.ofInt(new int[] { 0,
					Math.round(getMeasuredWidth() * 0.8f) });
			shimmerAnimator.setDuration(1000);
			shimmerAnimator.setRepeatCount(-1);
			shimmerAnimator.setInterpolator(new DecelerateInterpolator());
			shimmerAnimator.addListener(new ShimmerNoOpListener());
			shimmerAnimator.addUpdateListener(new ProgressInsetUpdater(this));
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (listener != null) {
			// Any value other than VISIBLE counts as a hide, including changes reported for an
			// ancestor view.
			if (visibility == View.VISIBLE) {
				listener.onShow();
			} else {
				listener.onHide(this);
			}
		}
	}

	public void setEnableBackground(boolean enableBackground) {
		this.enableBackground = enableBackground;
	}

	public void setProgressBarListener(ProgressBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the timer without cancelling the old one, and points the new timer at this bar.
	 */
	public void setProgressTimer(ProgressBarTimer progressTimer) {
		this.progressTimer = progressTimer;
		if (progressTimer != null) {
			progressTimer.setProgressBar(this);
		}
	}
}
