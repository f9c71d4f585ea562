package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CircleBadgeDrawable extends Drawable {
    private int innerColor;
    private int outerColor;
    private int ringColor;

    public CircleBadgeDrawable(int i, int i2, int i3) {
        this.innerColor = i;
        this.outerColor = i2;
        this.ringColor = i3;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the width plus 2px, so the circles spill 2px past the bounds and the
        // height is ignored. For example, a width of 20 gives radius 12.
        int i = ((bounds.right - bounds.left) / 2) + 2;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.outerColor);
        canvas.drawCircle((float) ((bounds.right + bounds.left) >> 1), (float) ((bounds.bottom + bounds.top) >> 1), (float) i, paint);
        paint.setColor(this.innerColor);
        // The inner dot uses 60% of that radius, e.g. 7.2px.
        canvas.drawCircle((float) ((bounds.right + bounds.left) >> 1), (float) ((bounds.bottom + bounds.top) >> 1), ((float) i) * 0.6f, paint);
        paint.setColor(this.ringColor);
        paint.setStyle(Paint.Style.STROKE);
        // The ring goes over the outer fill, using the paint's default stroke width.
        canvas.drawCircle((float) ((bounds.right + bounds.left) >> 1), (float) ((bounds.top + bounds.bottom) >> 1), (float) i, paint);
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
