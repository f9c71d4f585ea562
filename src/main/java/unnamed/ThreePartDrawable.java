package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Left, middle and right parts. The middle keeps its intrinsic width, and its position is pinned
 * by fixedLeft or fixedRight; -1 means unset.
 */
public final class ThreePartDrawable extends Drawable
{

    public ThreePartDrawable()
    {
        minSize = 0;
        fixedLeft = 0;
        fixedRight = 0;
    }

    public final int getMiddleWidth()
    {
        return parts != null ? parts[1].getIntrinsicWidth() : 0;
    }

    /**
     * Raises a set fixed width to at least i, and stores a non-positive one as -1.
     */
    public final void setMinSize(int i)
    {
        minSize = i;
        int j;
        int k;
        if(fixedLeft <= 0)
            j = -1;
        else
        if(fixedLeft < i)
            j = i;
        else
            j = fixedLeft;
        fixedLeft = j;
        if(fixedRight <= 0)
            k = -1;
        else
        if(fixedRight < i)
            k = i;
        else
            k = fixedRight;
        fixedRight = k;
    }

    public final void setParts(Drawable drawableParts[])
    {
        parts = drawableParts;
    }

    /**
     * Setting one side clears the other, so only one pins the middle.
     */
    public final void setFixedLeft(int i)
    {
        int j;
        if(i < minSize)
            j = minSize;
        else
            j = i;
        fixedLeft = j;
        fixedRight = -1;
    }

    public final void setFixedRight(int i)
    {
        int j;
        if(i < minSize)
            j = minSize;
        else
            j = i;
        fixedRight = j;
        fixedLeft = -1;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if(parts != null)
        {
            Rect rect = getBounds();
            // The most a fixed side may take: width - middle - minSize. For example, 300 - 40 - 20
            // = 240.
            int i = -minSize + (-getMiddleWidth() + (rect.right - rect.left));
            int j;
            int k;
            int l;
            int i1;
            if(fixedLeft <= i)
                j = fixedLeft;
            else
                j = i;
            if(fixedRight <= i)
                k = fixedRight;
            else
                k = i;
            // With fixedLeft unset, the middle is placed from the right. These values are x
            // positions measured from 0, not from rect.left.
            if(j <= 0)
                j = (rect.right - Math.max(k, 0)) - parts[1].getIntrinsicWidth();
            if(k > 0)
                l = rect.right - k;
            else
                l = j + parts[1].getIntrinsicWidth();
            parts[0].setBounds(rect.left, rect.top, j, rect.bottom);
            parts[0].draw(canvas);
            parts[1].setBounds(j, rect.top, l, rect.bottom);
            parts[1].draw(canvas);
            i1 = rect.right;
            parts[2].setBounds(l, rect.top, i1, rect.bottom);
            parts[2].draw(canvas);
        }
    }

    @Override
    public final int getOpacity()
    {
        return 0;
    }

    /**
     * Left padding comes from part 0, top and bottom from part 1, and right from part 2.
     */
    @Override
    public final boolean getPadding(Rect rect)
    {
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
    private int fixedLeft;
    private int fixedRight;
}
