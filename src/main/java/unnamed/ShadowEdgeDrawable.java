/*
 * Extends the rounded rectangle drawn by RoundRectDrawable with a strip edgeWidth pixels wide
 * along the right edge, rounded on its right corners. The strip is filled with a vertical
 * gradient, which setBounds builds when the two edge colours differ. Otherwise it is filled with
 * the start colour alone, provided that colour's alpha is not zero. Over the strip come a line
 * along its top, a one-pixel line just left of it and an optional downward arrow. The parent's
 * paint and radius fields are reused, and anti-aliasing is switched back on at the end.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public final class ShadowEdgeDrawable extends RoundRectDrawable
{

    public ShadowEdgeDrawable(float strokeWidth, int strokeColor, int fillColor, int endColor, int topColor, float highlightHeight, 
            float cornerRadius, int edgeStartColor, int edgeEndColor, int lineColor, int stripWidth, int innerLineColor)
    {
        // Same as the full constructor, with no arrow and an arrow colour of 0.
        this(strokeWidth, strokeColor, fillColor, endColor, topColor, highlightHeight, cornerRadius, edgeStartColor, edgeEndColor, lineColor, stripWidth, innerLineColor, false, 0);
    }

    public ShadowEdgeDrawable(float strokeWidth, int strokeColor, int fillColor, int endColor, int topColor, float highlightHeight, 
            float cornerRadius, int edgeStartColor, int edgeEndColor, int lineColor, int stripWidth, int innerLineColor, boolean drawArrow, int arrowFill)
    {
        super(strokeWidth, strokeColor, fillColor, endColor, topColor, highlightHeight, cornerRadius);
        showArrow = false;
        startColor = edgeStartColor;
        endColor2 = edgeEndColor;
        highlightColor = innerLineColor;
        edgeWidth = stripWidth;
        showArrow = drawArrow;
        arrowColor = arrowFill;
        edgeColor = lineColor;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        super.draw(canvas);
        if(edgeWidth > 0)
        {
            Path path = new Path();
            Rect rect = getBounds();
            // Path radii run top-left, top-right, bottom-right, bottom-left, so only the two
            // right-hand corners take the radius.
            float radii[] = {
                0.0F, 0.0F, radius, radius, radius, radius, 0.0F, 0.0F
            };
            RectF rectf = new RectF(rect.right - edgeWidth, rect.top, rect.right, rect.bottom);
            path.addRoundRect(rectf, radii, android.graphics.Path.Direction.CW);
            if(gradient != null)
            {
                // An opaque colour is set so the paint's alpha does not fade the gradient the
                // shader supplies.
                paint.setColor(-1);
                paint.setShader(gradient);
                canvas.drawPath(path, paint);
            } else
            if((0xff000000 & startColor) != 0)
            {
                paint.setShader(null);
                paint.setColor(startColor);
                canvas.drawPath(path, paint);
            }
            // Anti-aliasing is off and the shader is cleared so the two lines below draw in plain
            // colours without edge blending.
            paint.setAntiAlias(false);
            paint.setShader(null);
            paint.setColor(edgeColor);
            // The top line stops radius pixels short of the right edge, where the rounded corner
            // begins.
            canvas.drawLine(rect.right - edgeWidth, rect.top, rect.right - radius, rect.top, paint);
            paint.setColor(highlightColor);
            // This vertical line sits one pixel left of the strip and runs its full height.
            canvas.drawLine(rect.right - edgeWidth - 1, rect.top, rect.right - edgeWidth - 1, rect.bottom, paint);
            if(showArrow)
            {
                // downward-pointing triangle centred in the edge strip
                int halfWidth = edgeWidth / 5;
                // Example with a strip 25 wide and 30 tall at top 0 and right 100: halfWidth is 5,
                // third is 10 and centerX is 88, so the base runs from x 83 to 93 at y 10 and the
                // tip sits at y 20.
                int third = (rect.bottom - rect.top) / 3;
                int centerX = rect.right - edgeWidth / 2;
                int tipY = rect.bottom - third;
                int leftX = centerX - halfWidth;
                int topY = third + rect.top;
                Path arrowPath = new Path();
                arrowPath.moveTo(leftX, topY);
                arrowPath.lineTo(centerX, tipY);
                arrowPath.lineTo(centerX + halfWidth, topY);
                arrowPath.lineTo(leftX, topY);
                paint.setAntiAlias(true);
                paint.setColor(arrowColor);
                canvas.drawPath(arrowPath, paint);
            }
            // Restored whether or not the arrow drew, because the paint is an inherited field the
            // parent's own drawing also uses.
            paint.setAntiAlias(true);
        }
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom)
    {
        super.setBounds(left, top, right, bottom);
        // The gradient runs from the top to the bottom of the new bounds. With equal colours or no
        // strip none is built here, and draw then falls back to the solid start colour.
        if(startColor != endColor2 && edgeWidth > 0)
            gradient = new LinearGradient(left, top, left, bottom, startColor, endColor2, android.graphics.Shader.TileMode.REPEAT);
    }

    /**
     * Stays null until a setBounds call sees differing edge colours and a positive strip width.
     */
    private LinearGradient gradient;
    private int startColor;
    private int endColor2;
    private int highlightColor;
    private int edgeWidth;
    private boolean showArrow;
    private int arrowColor;
    private int edgeColor;
}
