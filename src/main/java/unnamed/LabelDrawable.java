/*
 * Draws a SwitchDrawable's label: text centred in the bounds in the owner's label colour, then the
 * owner's labelIcon while its showLabel flag is set. onBoundsChange stores an inset rectangle in
 * the owner's labelBounds, and draw later hands that rectangle to the icon.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class LabelDrawable extends Drawable {
	private SwitchDrawable owner;

	LabelDrawable(SwitchDrawable switchDrawable) {
		owner = switchDrawable;
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.save();
		// Translating to the bounds origin makes every later coordinate, including labelBounds,
		// relative to this drawable's top-left corner.
		canvas.translate(getBounds().left, getBounds().top);
		Paint paint = new Paint(1);
		// Text size scales with height: a 50-pixel-tall label gets 14.7-pixel text.
		float textSize = 0.294F * (float) getBounds().height();
		paint.setColor(owner.labelTextColor);
		paint.setTextSize(textSize);
		float textHeight = paint.descent() - paint.ascent();
		float spareHeight = (float) getBounds().height() - textHeight;
		// Ascent is negative, so subtracting it moves from the top of the centred
		// ascent-to-descent box down to the baseline.
		float baseline = spareHeight / 2.0F - paint.ascent();
		String text = owner.labelText;
		float textWidth = paint.measureText(text);
		canvas.drawText(text, ((float) getBounds().width() - textWidth) / 2.0F, baseline, paint);

		Drawable drawable = null;
		if (owner.showLabel) {
			drawable = owner.labelIcon;
		}

		if (drawable != null) {
			drawable.setBounds(owner.labelBounds);
			drawable.draw(canvas);
		}
		canvas.restore();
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
		// Both insets are fractions of the height: for height 50, insetY is 1 and insetX is 5.9,
		// which rounds to 6, so labelBounds becomes (6, 1, width - 6, 49).
		float insetY = 0.02F * (float) getBounds().height();
		float insetX = 0.118F * (float) getBounds().height();
		owner.labelBounds.set(Math.round(insetX), Math.round(insetY), getBounds().width() - Math.round(insetX), getBounds().height
				() - Math.round(insetY));
	}
}
