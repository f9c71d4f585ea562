/*
 * Draws a filled check mark in a fixed color. The outline is built once, on the first draw, as a
 * static Path in a 100x100 design space, and every instance shares it. Each draw maps that space
 * onto the current bounds. Alpha and color-filter calls are ignored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CheckMarkDrawable extends Drawable {
    private int color;
    private Paint paint;
    /**
     * Static, so it is built lazily by whichever instance draws first.
     */
    private static Path path;

    public CheckMarkDrawable(int color) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the curved edges.
        this.paint = new Paint(1);
        this.color = color;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (path == null) {
            // Check mark outline in a 100x100 design space
            Path path = new Path();
            path.moveTo(0.0f, 49.0f);
            path.cubicTo(9.0f, 52.0f, 22.0f, 63.0f, 33.0f, 76.0f);
            path.cubicTo(41.0f, 62.0f, 65.0f, 32.0f, 77.0f, 29.0f);
            path.cubicTo(73.0f, 19.0f, 76.0f, 10.0f, 76.0f, 0.0f);
            path.cubicTo(50.0f, 14.0f, 32.0f, 56.0f, 32.0f, 56.0f);
            path.lineTo(21.0f, 36.0f);
            path.lineTo(0.0f, 49.0f);
            CheckMarkDrawable.path = path;
        }
        Rect bounds = getBounds();
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        canvas.save();
        // The mark is inset by a tenth of each dimension. For bounds 0,0,200,200 the canvas is
        // translated by 20,20 and scaled by 2, so the path's rightmost x of 77 lands at
        // 20+154=174.
        canvas.translate(((float) bounds.left) + (((float) width) / 10.0f), ((float) bounds.top) + (((float) height) / 10.0f));
        canvas.scale(((float) width) / 100.0f, ((float) height) / 100.0f);
        paint.setColor(this.color);
        canvas.drawPath(CheckMarkDrawable.path, paint);
        canvas.restore();
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

}
