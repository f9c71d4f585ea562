package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws one line per pixel row, or per pixel column after setVertical, taking colors from the
 * array in order.
 */
public final class StripeDrawable extends Drawable {
    private int orientation;
    private int[] colors;
    private Paint paint;
    private int alpha;
    private boolean skipAlpha;

    public StripeDrawable(int[] iArr) {
        this(iArr, false);
    }

    /**
     * When z is true, each color keeps its own alpha. Otherwise the value from setAlpha replaces
     * it on every line.
     */
    public StripeDrawable(int[] iArr, boolean z) {
        this.paint = null;
        this.alpha = 255;
        this.skipAlpha = false;
        this.orientation = 0;
        this.colors = iArr;
        this.skipAlpha = z;
    }

    /**
     * Nothing switches the orientation back to horizontal once this is set.
     */
    public final void setVertical() {
        this.orientation = 1;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.colors != null) {
            if (this.paint == null) {
                this.paint = new Paint();
            }
            Rect bounds = getBounds();
            int i;
            if (this.orientation == 0) {
                // One horizontal line per row, colored by the row index
                i = bounds.bottom - bounds.top;
                for (int i2 = 0; i2 < i; i2++) {
                    // Rows past the end of the array stay undrawn: 3 colors on 10px-high bounds
                    // color only the top three rows.
                    if (i2 < this.colors.length) {
                        this.paint.setColor(this.colors[i2]);
                        if (!this.skipAlpha) {
                            this.paint.setAlpha(this.alpha);
                        }
                        canvas.drawLine((float) bounds.left, (float) (bounds.top + i2), (float) bounds.right, (float) (bounds.top + i2), this.paint);
                    }
                }
            } else {
                // One vertical line per column, colored by the column index
                i = bounds.right - bounds.left;
                for (int i3 = 0; i3 < i; i3++) {
                    if (i3 < this.colors.length) {
                        this.paint.setColor(this.colors[i3]);
                        if (!this.skipAlpha) {
                            this.paint.setAlpha(this.alpha);
                        }
                        canvas.drawLine((float) (bounds.left + i3), (float) bounds.top, (float) (bounds.left + i3), (float) bounds.bottom, this.paint);
                    }
                }
            }
        }
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int i) {
        // The alpha is only stored; it takes effect on the next draw.
        this.alpha = i;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

}
