package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class RectUnionDrawable extends Drawable {
    private int cornerRadius;
    private Rect[] rects;
    private int strokeColor;
    private int strokeWidth;
    private int fillColor;
    private Paint paint;

    /**
     * The arguments are, in order: stroke width, corner radius, stroke color and fill color.
     */
    public RectUnionDrawable(Rect[] rectArr, int i, int i2, int i3, int i4) {
        this.paint = new Paint(1);
        this.rects = rectArr;
        this.strokeWidth = i;
        this.cornerRadius = i2;
        this.strokeColor = i3;
        this.fillColor = i4;
    }

    // Adds connector rects between consecutive rects so that their union forms one shape
    private Object[] getMergedRects() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.rects.length; i++) {
            Rect rect = this.rects[i];
            int i2 = i - 1;
            if (i2 >= 0) {
                Rect rect2 = this.rects[i2];
                // This handles a vertical gap: the previous rect ends above this one and they
                // overlap horizontally. For example, (0,0,100,20) followed by (10,30,80,50) adds
                // the connector (10,20,80,30).
                if (rect2.bottom < rect.top && rect2.right >= rect.left && rect.right >= rect2.left) {
                    arrayList.add(new Rect(rect2.left > rect.left ? rect2.left : rect.left, rect2.bottom, rect2.right < rect.right ? rect2.right : rect.right, rect.top));
                }
                // This handles a horizontal gap: the previous rect ends left of this one and they
                // overlap vertically. The connector fills the gap inside their shared vertical
                // range.
                if (rect2.right < rect.left && rect2.bottom >= rect.top && rect.bottom >= rect2.top) {
                    arrayList.add(new Rect(rect2.right, rect2.top < rect.top ? rect.top : rect2.top, rect.left, rect2.bottom < rect.bottom ? rect2.bottom : rect.bottom));
                }
            }
            // Only consecutive pairs get connectors, so the order of the array decides which rects
            // are joined.
            arrayList.add(this.rects[i]);
        }
        return arrayList.toArray();
    }

    @Override
    public final void draw(Canvas canvas) {
        // Only one rect with a nonzero stroke takes the drawRoundRect branch below. Every other
        // case goes through the merged region outline.
        if (this.rects == null || this.rects.length != 1 || this.strokeWidth == 0) {
            Region region = new Region();
            for (Object rect : getMergedRects()) {
                region.op((Rect) rect, Region.Op.UNION);
            }
            Path boundaryPath = region.getBoundaryPath();
            // The region's boundary has square corners only, and this effect rounds them.
            CornerPathEffect cornerPathEffect = new CornerPathEffect((float) this.cornerRadius);
            this.paint.setPathEffect(cornerPathEffect);
            this.paint.setColor(this.fillColor);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(boundaryPath, this.paint);
            if (this.strokeWidth != 0) {
                this.paint.setColor(this.strokeColor);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth((float) this.strokeWidth);
                this.paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint.setStrokeJoin(Paint.Join.ROUND);
                canvas.drawPath(boundaryPath, this.paint);
                return;
            }
            return;
        }
        this.paint.setColor(this.fillColor);
        this.paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(this.rects[0]);
        canvas.drawRoundRect(rectF, (float) this.cornerRadius, (float) this.cornerRadius, this.paint);
        this.paint.setColor(this.strokeColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawRoundRect(rectF, (float) this.cornerRadius, (float) this.cornerRadius, this.paint);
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
