/*
 * Holds one tab's id, icon, badge and label, and paints them into a slot whose size the caller
 * passes in. The paint is created lazily and carries the text size, so setText and setTextSize
 * measure the label width that drawItem uses to center the label. drawItem centers the icon
 * horizontally at offsetY, or vertically too when there is no text or alignMode is 2, and draws
 * the text centered above bottomPadding.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TabItem {

	private int itemId;

	protected int itemWidth = -1;
	protected int itemHeight = -1;

	protected int textSize = 12;
	private int textWidth = 0;
	private int textColor = 0xFFFFFFFF;
	private int disabledTextColor = 0xFF9BC4E1;

	protected String text;

	protected Drawable icon;

	protected Drawable badge;

	/**
	 * A value of -1 means setIcon takes the drawable's intrinsic size.
	 */
	protected int iconHeight = -1;
	protected int iconWidth = -1;

	// 1 hides the item's icon and text
	protected int visibilityMode = 0;

	// 0 draws the text under the icon, 2 centers the icon without text
	protected int alignMode = 0;

	protected boolean enabled = true;

	/**
	 * Fully opaque when enabled, and about a third opaque when disabled.
	 */
	protected int enabledAlpha = 0xFF;
	protected int disabledAlpha = 0x5A;

	private Paint paint;

	/**
	 * Top of the icon when text is shown. setOffsetY also sets bottomPadding to 4, which raises
	 * the text baseline and changes the center y that TabBar reports.
	 */
	protected int offsetY = 0;

	protected int bottomPadding = 0;

	public TabItem(int itemId, int itemWidth, int itemHeight) {
		this.itemId = itemId;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	/**
	 * Creates the paint once, then reapplies the size, the enabled text color, antialiasing and
	 * the default typeface.
	 */
	private void initPaint() {
		if (paint == null) {
			paint = new Paint();
		}
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT);
	}

	public final int getItemId() {
		return itemId;
	}

	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
		bottomPadding = 4;
	}

	public void drawItem(Canvas canvas, int itemWidth, int itemHeight) {
		if (visibilityMode == 1) {
			return;
		}

		if (paint == null) {
			initPaint();
		}

		paint.setShadowLayer(3, 0, 0, Color.TRANSPARENT);

		Drawable drawable = icon;
		if (enabled) {
			paint.setAlpha(enabledAlpha);
			if (icon != null) {
				icon.setAlpha(enabledAlpha);
			}
			paint.setColor(textColor);
		} else {
			paint.setAlpha(disabledAlpha);
			if (icon != null) {
				icon.setAlpha(disabledAlpha);
			}
			paint.setColor(disabledTextColor);
		}
		// The badge always takes enabledAlpha, even on a disabled item.
		if (badge != null) {
			badge.setAlpha(enabledAlpha);
		}

		canvas.save();
		int translateY = 0;
		int translateX = 0;
		int badgetranslateY = 0;
		int badgetranslateX = 0;
		// Without text, or with alignMode 2, the icon is centered vertically; otherwise its top
		// sits at offsetY.
		if (drawable != null) {
			translateX = (itemWidth - iconWidth) / 2;
			translateY = offsetY;
			if (text == null || (text != null && text.length() == 0)
					|| alignMode == 2) {
				translateY = (itemHeight - iconHeight) / 2;
			}
			canvas.translate(translateX, translateY);
			drawable.draw(canvas);
		}
		if (badge != null) {
			// This shift adds to the icon's. With itemWidth 80 and iconWidth 32, translateX is 24,
			// so the badge's left edge lands at 52.
			badgetranslateX = 4 + translateX;
			badgetranslateY = offsetY + 2;
			canvas.translate(badgetranslateX, badgetranslateY);
			badge.draw(canvas);
		}

		// Any alignMode other than 0 hides the text.
		if (text != null && text.length() > 0 && alignMode == 0) {
			int textX = (itemWidth - textWidth) / 2;
			// Text wider than the slot starts at x 0.
			if (textX < 0) {
				textX = 0;
			}
			int textY = itemHeight - bottomPadding;
			if (drawable == null) {
				// With no icon, the baseline is centered: itemHeight 40, ascent -11 and descent 3
				// give (40 - 3 + 11) / 2 = 24.
				textY = (int) ((itemHeight - paint.descent() - paint
						.ascent()) / 2);
			}
			if (badge != null) {
				textX = textX - badgetranslateX;
				textY = textY - badgetranslateY;
			}

			// Subtracting the earlier shifts puts the baseline at (textX, textY) in slot
			// coordinates, whatever was drawn before.
			canvas.translate(textX - translateX, textY - translateY);
			canvas.drawText(text, 0, 0, paint);
		}
		canvas.restore();
	}

	/**
	 * The size is filled from the intrinsic size only while it is -1, so later icons reuse the
	 * first icon's size, and after clearIcon they are bounded to 0 by 0. A null drawable is
	 * ignored.
	 */
	public final void setIcon(Drawable drawable) {
		if (drawable != null) {
			if (iconWidth == -1) {
				iconWidth = drawable.getIntrinsicWidth();
			}

			if (iconHeight == -1) {
				iconHeight = drawable.getIntrinsicHeight();
			}
			icon = drawable;
			icon.setBounds(0, 0, iconWidth, iconHeight);
		}
	}

	/**
	 * Measures with the current text size; setTextSize remeasures the text later.
	 */
	public final void setText(String text) {
		if (paint == null) {
			initPaint();
		}
		textWidth = (int) paint.measureText(text);
		this.text = text;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void clearIcon() {
		iconHeight = 0;
		iconWidth = 0;
		if (icon != null) {
			icon.setBounds(0, 0, iconWidth, iconHeight);
		}
	}

	/**
	 * A paint freshly built by initPaint already has the new size. The width is remeasured only
	 * when text is set.
	 */
	public final void setTextSize(int newSize) {
		if (textSize != newSize) {
			textSize = newSize;
			if (paint == null) {
				initPaint();
			} else {
				paint.setTextSize(textSize);
			}
			if (text != null) {
				textWidth = (int) paint.measureText(text);
			}
		}
	}

	public final void setBadge(Drawable badge) {
		this.badge = badge;
		if (this.badge != null) {
			this.badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge
					.getIntrinsicHeight());
		}
	}

	public final void setVisibilityMode(int mode) {
		visibilityMode = mode;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setTextColor(int color) {
		textColor = color;
	}

	public final void setDisabledTextColor(int color) {
		disabledTextColor = color;
	}

	public final void setAlignMode(int mode) {
		alignMode = mode;
	}
}
