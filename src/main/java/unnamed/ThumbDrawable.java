/*
 * Draws the thumb of a SwitchDrawable: the owner's base drawable, an optional highlight and a
 * centred icon, all placed by the owner's thumbBounds. onBoundsChange computes those bounds. The
 * base and icon fade with the owner's thumbAlpha, but the icon's final alpha is set from the
 * checked state. Nothing draws while the owner has no thumbBase.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.uc.browser.BrowserController;
import com.uc.browser.R;

final class ThumbDrawable extends Drawable {
	private SwitchDrawable owner;

	ThumbDrawable(SwitchDrawable switchDrawable) {
		owner = switchDrawable;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (owner.thumbBase != null) {
			canvas.save();
			canvas.translate(getBounds().left, getBounds().top);
			if (owner.animated)
				owner.thumbBase.setAlpha(Math.round(255F * owner.thumbAlpha));
			owner.thumbBase.setBounds(owner.thumbBounds);
			// At zero thumbAlpha the base and icon are skipped entirely, though the highlight
			// still draws.
			if (owner.thumbAlpha > 0F)
				owner.thumbBase.draw(canvas);
			if (owner.thumbHighlighted) {
				owner.thumbHighlight.setBounds(owner.thumbBounds);
				// The clip lives in its own save so it is gone before the icon draws.
				int i = canvas.save();
				canvas.clipRect(owner.thumbHighlight.getBounds());
				owner.thumbHighlight.draw(canvas);
				canvas.restoreToCount(i);
			}
			float iconSize = BrowserController.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.thumb_drawable_f1);
			// The icon is a square of the thumb_drawable_f1 dimension, and the width-based offset
			// is reused vertically, which centres it on a square thumb. For 50x50 and a 24-pixel
			// icon the offset is 13, giving (13, 13, 37, 37).
			float iconOffset = ((float) getBounds().width() - iconSize) / 2.0F;
			if (owner.animated)
				owner.thumbIcon.setAlpha(Math.round(owner.thumbAlpha * 255F));
			// Checked gives activeAlpha and unchecked gives inactiveAlpha, replacing whatever
			// alpha was set just above.
			if (owner.checked)
				owner.thumbIcon.setAlpha(owner.activeAlpha);
			else
				owner.thumbIcon.setAlpha(owner.inactiveAlpha);
			owner.thumbIcon.setBounds(Math.round(iconOffset), Math.round(iconOffset), Math.round(iconOffset + iconSize), Math.round(iconSize + iconOffset));
			if (owner.thumbAlpha > 0.0F)
				owner.thumbIcon.draw(canvas);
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
		// The inset is 10.3% of the height on every side, since left equals inset. For 80x80 this gives
		// (8, 8, 72, 72).
		float inset = 0.103F * (float) getBounds().height();
		float innerHeight = (float) getBounds().height() - 2.0F * inset;
		float innerWidth = (float) getBounds().width() - 2.0F * inset;
		float left = (float) (getBounds().width() - innerWidth) / 2.0F;
		owner.thumbBounds.set(Math.round(left), Math.round(inset), Math.round(left + innerWidth), Math.round(inset + innerHeight));
	}
}
