/*
 * Draws the left panel of a SwitchDrawable. It paints the owner's leftIcon as a background and,
 * while the owner shows its left mode or is running an animation, adds a pressed overlay, value
 * text and a small icon. The text and icon fade with the owner's textAlpha and iconAlpha. All
 * layout and state is read from the owner. Two rectangles are written back: leftPanelBounds in
 * onBoundsChange, and touchBounds on each draw that shows the extras.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;

final class LeftPanelDrawable extends Drawable {
	private SwitchDrawable owner;

	LeftPanelDrawable(SwitchDrawable switchDrawable) {
		owner = switchDrawable;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (owner.leftIcon != null) {
			canvas.save();
			canvas.translate(getBounds().left, getBounds().top);
			// The panel's left inset from onBoundsChange is reused as padding on the left, top and
			// bottom, while the right edge stays flush with the bounds.
			float padding = owner.leftPanelBounds.left;
			Rect iconBounds = new Rect(Math.round(padding), Math.round(padding),
					getBounds().width(), getBounds().height() - Math.round(padding));
			owner.leftIcon.setBounds(iconBounds);
			owner.leftIcon.draw(canvas);

			if (owner.showLeftMode || owner.running) {
				if (owner.pressedLeft) {
					owner.leftPressedIcon.setBounds(iconBounds);
					owner.leftPressedIcon.draw(canvas);
				}
				canvas.save();
				// Clipping to the icon rectangle keeps the text and small icon inside the panel,
				// and this inner save/restore pair drops the clip before the outer restore.
				canvas.clipRect(0, 0, iconBounds.width(), iconBounds.height());
				float iconLeft = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.left_panel_drawable_f3);
				float iconTextGap = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.left_panel_drawable_f4);
				float iconSize = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.left_panel_drawable_f5);
				Paint paint = new Paint(1);
				float textSize = (float) getBounds().height() * 0.294F;
				paint.setColor(owner.leftTextColor);
				paint.setTextSize(textSize);
				paint.setAlpha(Math.round(owner.textAlpha * 255F));
				float textHeight = paint.descent() - paint.ascent();
				float spareHeight = (float) getBounds().height() - textHeight;
				float baseline = spareHeight / 2F - paint.ascent();
				TextPaint textPaint = new TextPaint(paint);
				// Text is ellipsized to the panel width minus 1.6 times the text size, so a
				// 120-pixel panel with 14.7-pixel text allows about 96.5 pixels.
				CharSequence ellipsized = TextUtils.ellipsize(owner.valueText, textPaint,
						owner.leftPanelBounds.width() - 2.0F * (0.8F * textSize), android.text.TextUtils.TruncateAt.MARQUEE);
				// The text starts after the small icon's left offset, its size and the gap, so it
				// sits to the right of the icon.
				canvas.drawText(ellipsized.toString(), iconLeft + iconTextGap + iconSize, baseline, paint);
				Drawable drawable = owner.rightIcon;
				// With useAltRightIcon set, the search manager's current icon replaces rightIcon
				// for this draw.
				if (owner.useAltRightIcon) {
					drawable = SearchManager.getInstance().getCurrentIcon();
				}
				// The top and bottom are both iconTop away from the panel edges, which centres the
				// icon vertically at about iconSize tall.
				float iconTop = ((float) getBounds().height() - iconSize) / 2F;
				drawable.setBounds(Math.round(iconLeft), Math.round(iconTop), Math.round(iconLeft + iconSize), getBounds().height() - Math
						.round(iconTop));
				drawable.setAlpha(Math.round(owner.iconAlpha * 255F));
				if (ActivityBrowser.isNightMode())
					drawable.setColorFilter(owner.dimFilter);
				else
					drawable.setColorFilter(null);
				drawable.draw(canvas);
				// Spans from the panel's left edge to the small icon's right side; the owner
				// exposes it through getTouchBounds.
				owner.touchBounds.set(0, 0, Math.round(iconLeft + iconSize), getBounds().height());
				canvas.restore();
			}
			canvas.restore();
		}
	}

	@Override
	public final void setAlpha(int i) {
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public final int getOpacity() {
		return 0;
	}

	@Override
	protected final void onBoundsChange(Rect rect) {
		super.onBoundsChange(rect);
		// For height 50 the inset is 5.15 and rounds to 5, and the right edge works out to width -
		// 1, giving (5, 5, width - 1, 45).
		float inset = 0.103F * (float) getBounds().height();
		float panelWidth = ((float) rect.width() - inset) - 1.0F;
		owner.leftPanelBounds.set(Math.round(inset), Math.round(inset), Math.round(inset + panelWidth), getBounds().height() - Math
				.round(inset));
	}
}
