/*
 * Paints alternating horizontal colour bands from the canvas origin; stripeHeight must be set to a
 * positive value before drawing, since draw divides by it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with stripes of stripeHeight, each clipped to the full width, in two colours
 * that take turns from the top.
 */
public final class StripedDrawable extends Drawable {
    
    private int stripeHeight;
    private final int[] colors;

    public StripedDrawable(int firstColor, int secondColor) {
        this.colors = new int[] { firstColor, secondColor };
    }
    
    public final void setStripeHeight(int height) {
        this.stripeHeight = height;
    }
    
    @Override
    public final void draw(Canvas canvas) {
        int bottom = this.getBounds().height();
        // One extra stripe covers a partial remainder: height 50 and stripe 20 give 3 stripes at
        // 0, 20 and 40.
        int count = bottom / stripeHeight + 1;
        for (int i = 0; i < count; i++) {
            canvas.save();
            canvas.translate(0, i * stripeHeight);
            canvas.clipRect(0, 0, this.getBounds().width(), stripeHeight);
            // Even stripes take the first colour, odd ones the second.
            canvas.drawColor(this.colors[i & 1]);
            canvas.restore();
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

}
