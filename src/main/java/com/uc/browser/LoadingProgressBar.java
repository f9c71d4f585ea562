/*
 * A progress bar drawn from two theme drawables instead of the platform style. The track fills the
 * view, and the progress drawable gets a width proportional to progress over max. Both drawables
 * are looked up at construction and again on each theme change.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class LoadingProgressBar extends ProgressBar implements ThemeAware {

	private Drawable trackDrawable;
	private Drawable progressDrawable;

	public LoadingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.onThemeChanged();
		ThemeResourceManager.getInstance().addObserver(this);
	}

	public LoadingProgressBar(Context context) {
		super(context);
		this.onThemeChanged();
		ThemeResourceManager.getInstance().addObserver(this);
	}

	public LoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.onThemeChanged();
		ThemeResourceManager.getInstance().addObserver(this);
	}

	@Override
	public final void onThemeChanged() {
		this.trackDrawable = ThemeResourceManager.getInstance().getDrawable2(10359);
		this.progressDrawable = ThemeResourceManager.getInstance().getDrawable2(10358);
	}

	 protected synchronized void onDraw(Canvas canvas) {

        Rect clipBounds = canvas.getClipBounds();
        // Skips drawing entirely when the clip area has no height or no width.
        if(clipBounds.bottom - clipBounds.top == 0 || clipBounds.right - clipBounds.left == 0) {
            return;
        }

        if(this.trackDrawable != null) {
            this.trackDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            this.trackDrawable.draw(canvas);
        }

        if(this.progressDrawable != null) {
            int currentProgressStart = this.getProgress();
            int maxProgressEnd = this.getMax();
            int barviewWidth = this.getWidth();
            // Width is progress * width / max in integer math: progress 30, max 100 and width 200
            // give 60 px. Multiplying first keeps small progress values from truncating to zero.
            this.progressDrawable.setBounds(0, 0, currentProgressStart * barviewWidth / maxProgressEnd, this.getHeight());
            this.progressDrawable.draw(canvas);
        }
	 }
}
