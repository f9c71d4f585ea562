/*
 * Lays out three drawables side by side. The middle one keeps its intrinsic width, and the outer
 * two fill the rest. The middle is placed either from a fixed x on the left or a fixed distance
 * from the right edge. setFixedLeft and setFixedRight each store one value and reset the other to
 * -1, with minSize as a floor. draw caps both values against the width left after the middle piece
 * and minSize.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ThreePartDrawable extends Drawable
{

    public ThreePartDrawable()
    {
        // Both fixed values start at 0, which draw treats as unset, so the middle piece lands
        // against the right edge.
        minSize = 0;
        fixedLeft = 0;
        fixedRight = 0;
    }

    public final int getMiddleWidth()
    {
        // Zero without parts; otherwise the middle part's intrinsic width, which draw reserves.
        return parts != null ? parts[1].getIntrinsicWidth() : 0;
    }

    /**
     * Raises a set fixed width to at least size, and stores a non-positive one as -1.
     */
    public final void setMinSize(int size)
    {
        minSize = size;
        int left;
        int right;
        if(fixedLeft <= 0)
            left = -1;
        else
        if(fixedLeft < size)
            left = size;
        else
            left = fixedLeft;
        fixedLeft = left;
        if(fixedRight <= 0)
            right = -1;
        else
        if(fixedRight < size)
            right = size;
        else
            right = fixedRight;
        fixedRight = right;
    }

    public final void setParts(Drawable drawableParts[])
    {
        parts = drawableParts;
    }

    /**
     * Clamped up to minSize; also resets the right value to -1 so draw positions the middle piece
     * from the left.
     */
    public final void setFixedLeft(int width)
    {
        int clamped;
        if(width < minSize)
            clamped = minSize;
        else
            clamped = width;
        fixedLeft = clamped;
        fixedRight = -1;
    }

    /**
     * Clamped up to minSize; also resets the left value to -1 so draw positions the middle piece
     * from the right edge.
     */
    public final void setFixedRight(int width)
    {
        int clamped;
        if(width < minSize)
            clamped = minSize;
        else
            clamped = width;
        fixedRight = clamped;
        fixedLeft = -1;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if(parts != null)
        {
            Rect rect = getBounds();
            // maxSide is the largest either fixed value may be: the bounds width less the middle
            // width and minSize. For width 300, middle 40 and minSize 20 it is 240.
            int maxSide = -minSize + (-getMiddleWidth() + (rect.right - rect.left));
            int middleLeft;
            int rightWidth;
            int middleRight;
            // fixedLeft is used directly as an x coordinate, not as an offset from rect.left.
            if(fixedLeft <= maxSide)
                middleLeft = fixedLeft;
            else
                middleLeft = maxSide;
            if(fixedRight <= maxSide)
                rightWidth = fixedRight;
            else
                rightWidth = maxSide;
            // Without a positive left position, the middle piece is measured from the right: right
            // 300, fixedRight 50 and a middle 40 wide give a start at 210 and an end at 250.
            if(middleLeft <= 0)
                middleLeft = (rect.right - Math.max(rightWidth, 0)) - parts[1].getIntrinsicWidth();
            // Without a positive right value, the middle ends at its start plus its intrinsic
            // width, so fixedLeft 60 and a middle 40 wide give 60 to 100.
            if(rightWidth > 0)
                middleRight = rect.right - rightWidth;
            else
                middleRight = middleLeft + parts[1].getIntrinsicWidth();
            parts[0].setBounds(rect.left, rect.top, middleLeft, rect.bottom);
            parts[0].draw(canvas);
            parts[1].setBounds(middleLeft, rect.top, middleRight, rect.bottom);
            parts[1].draw(canvas);
            parts[2].setBounds(middleRight, rect.top, rect.right, rect.bottom);
            parts[2].draw(canvas);
        }
    }

    @Override
    public final int getOpacity()
    {
        return 0;
    }

    @Override
    public final boolean getPadding(Rect rect)
    {
        // Left padding comes from part 0, top and bottom from part 1 and right from part 2; the
        // result is false when there is no target or no parts.
        boolean hasPadding = true;
        if(rect == null || parts == null)
            hasPadding = false;
        else
        {
            Rect partPadding = new Rect();
            parts[0].getPadding(partPadding);
            rect.left = partPadding.left;
            parts[1].getPadding(partPadding);
            rect.top = partPadding.top;
            rect.bottom = partPadding.bottom;
            parts[2].getPadding(partPadding);
            rect.right = partPadding.right;
        }
        return hasPadding;
    }

    @Override
    public final void setAlpha(int i)
    {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter)
    {
    }

    private Drawable parts[];
    private int minSize;
    /**
     * Non-positive values are ignored by draw; positive ones are the middle piece's left x.
     */
    private int fixedLeft;
    /**
     * Distance from rect.right to the middle piece's right edge; draw ignores non-positive values.
     */
    private int fixedRight;
}
