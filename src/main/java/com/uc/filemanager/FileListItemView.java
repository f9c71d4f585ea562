/*
 * List row that draws a theme mark image along its right edge while marked. The image comes from
 * the theme manager, is replaced on theme changes and loaded at first draw if still missing;
 * setIsMark sets the flag and requests a redraw.
 */
package com.uc.filemanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class FileListItemView extends RelativeLayout implements ThemeAware {
	private boolean marked = false;
	private Drawable markDrawable = null;

	public FileListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ThemeResourceManager.getInstance().addObserver(this);
	}

	@Override
	public final void onThemeChanged() {
		// Replaces the cached image so the next draw uses the new theme's version; no redraw is
		// requested here.
		this.markDrawable = ThemeResourceManager.getInstance().getDrawable2(
				10169);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (marked) {
			try {
				if (this.markDrawable == null) {
					this.markDrawable = ThemeResourceManager.getInstance()
							.getDrawable2(10169);
				}
				// Example: a 20x40 image in a 60-high, 200-wide view scales to width 30, so it
				// fills x 170 to 200 over the full height.
				int intrinsicWidth = this.markDrawable.getIntrinsicWidth();
				int intrinsicHeight = this.markDrawable.getIntrinsicHeight();
				int height = getHeight();
				// 标记图按视图高度等比缩放，贴右侧绘制
				int left = getWidth()
						- (int) ((height / ((float) intrinsicHeight)) * intrinsicWidth);
				int right = getWidth();
				this.markDrawable.setBounds(left, 0, right, height);
				this.markDrawable.draw(canvas);
			} catch (Exception ignored) {
			}
		}
	}

	public void setIsMark(boolean isMark) {
		this.marked = isMark;
		invalidate();
	}

}
