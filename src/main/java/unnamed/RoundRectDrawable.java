package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.uc.platform.SystemInfo;

/**
 * A rounded box with an optional outer stroke, a solid or gradient fill, and either a fading top
 * highlight or a plain top line.
 */
public class RoundRectDrawable extends Drawable {
    private int endColor;
    private LinearGradient fillGradient;
    private int topLineColor;
    protected float radius;
    private int strokeColor;
    protected float strokeWidth;
    private int fillColor;
    private float gradientHeight;
    private LinearGradient highlightGradient;
    protected Paint paint;

    /**
     * Passes the fill color as the end color as well, which gives a solid fill.
     */
    public RoundRectDrawable(float f, int i, int i2, int i3, float f2, float f3) {
        this(f, i, i2, i2, i3, f2, f3);
    }

    /**
     * The arguments are, in order: stroke width, stroke color, fill, end color, top color,
     * highlight height and radius.
     */
    public RoundRectDrawable(float f, int i, int i2, int i3, int i4, float f2, float f3) {
        this.strokeWidth = 4.0f;
        this.strokeColor = -16777216;
        this.fillColor = -1;
        this.gradientHeight = 10.0f;
        this.radius = 3.0f;
        this.paint = new Paint(1);
        this.strokeWidth = f;
        this.strokeColor = i;
        this.fillColor = i2;
        this.endColor = i3;
        this.gradientHeight = f2;
        this.radius = f3;
        this.topLineColor = i4;
        // A top color with alpha gets a fading highlight instead of a plain line
        if ((-16777216 & i4) != 0 && f2 > 1.1) {
            this.highlightGradient = new LinearGradient(0.0f, 0.0f, 0.0f, f2, i4, 16777215 & i4, Shader.TileMode.REPEAT);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (getBounds() != null) {
            RectF rectF = new RectF(getBounds());
            // The stroke rect and its radius grow by the stroke width so the stroke lies outside
            // the fill. With width 4, it covers 2 to 6px beyond the bounds.
            RectF rectF2 = new RectF(rectF.left - this.strokeWidth, rectF.top - this.strokeWidth, rectF.right + this.strokeWidth, rectF.bottom + this.strokeWidth);
            this.paint.setShader(null);
            if (this.strokeWidth > 0.0f) {
                this.paint.setColor(this.strokeColor);
                this.paint.setStrokeWidth(this.strokeWidth);
                this.paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(rectF2, this.radius + this.strokeWidth, this.radius + this.strokeWidth, this.paint);
            }
            // fillGradient exists only once setBounds has run; before that the fill falls back to
            // the solid fill color.
            if (this.fillColor != this.endColor && this.fillGradient != null) {
                this.paint.setShader(this.fillGradient);
            } else {
                this.paint.setShader(null);
                this.paint.setColor(this.fillColor);
            }
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rectF, this.radius, this.radius, this.paint);
            if (this.highlightGradient != null) {
                this.paint.setShader(this.highlightGradient);
                canvas.save();
                Path path = new Path();
                path.addRoundRect(rectF, this.radius, this.radius, Path.Direction.CCW);
                // The highlight is clipped to the rounded shape only below API 11, and an
                // exception from clipPath leaves it unclipped.
                if (SystemInfo.getSdkInt() < 11) {
                    try {
                        canvas.clipPath(path);
                    } catch (Exception e) {
                    }
                }
                // The gradient is defined from y=0, so moving the origin to the top-left corner
                // puts it at the top of the box.
                canvas.translate(rectF.left, rectF.top);
                canvas.drawRect(0.0f, 0.0f, rectF.right - rectF.left, this.gradientHeight, this.paint);
                canvas.restore();
            } else if (this.topLineColor != 0) {
                this.paint.setShader(null);
                this.paint.setColor(this.topLineColor);
                this.paint.setStyle(Paint.Style.FILL);
                // Anti-aliasing is off for this line only, because the paint is shared with
                // subclasses. The line is inset by the radius to keep it off the rounded corners.
                this.paint.setAntiAlias(false);
                canvas.drawLine(rectF.left + this.radius, rectF.top, rectF.right - this.radius, rectF.top, this.paint);
                this.paint.setAntiAlias(true);
            }
            this.paint.setShader(null);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setBounds(int i, int i2, int i3, int i4) {
        super.setBounds(i, i2, i3, i4);
        if (this.fillColor != this.endColor) {
            // The fill gradient is rebuilt on every bounds change so it runs from top to bottom of
            // the new bounds.
            this.fillGradient = new LinearGradient((float) i, (float) i2, (float) i, (float) i4, this.fillColor, this.endColor, Shader.TileMode.REPEAT);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

}
