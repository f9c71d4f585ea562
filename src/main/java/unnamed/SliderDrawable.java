/*
 * Lays three drawables across its bounds. The middle piece keeps its intrinsic width and is
 * centred at a position from 0 to 1, while the first and third pieces stretch to fill the space on
 * either side. setPosition clamps the value, and draw recomputes all three bounds on every call.
 * getPadding takes the left padding from the first piece, top and bottom from the middle piece,
 * and right from the third.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class SliderDrawable extends Drawable
{

    public SliderDrawable(Drawable drawableParts[])
    {
        // Starts centred.
        position = 0.5F;
        parts = drawableParts;
    }

    public final void setPosition(float f)
    {
        if(f < 0.0F)
            position = 0.0F;
        else
        if(f > 1.0F)
            position = 1.0F;
        else
            position = f;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if(parts != null)
        {
            Drawable left = parts[0];
            Drawable middle = parts[1];
            Drawable right = parts[2];
            Rect rect = getBounds();
            int width = rect.width();
            int middleWidth = middle.getIntrinsicWidth();
            int leftWidth = left.getIntrinsicWidth();
            int rightWidth = right.getIntrinsicWidth();
            // Example with bounds 0 to 200, position 0.5 and a middle 21 wide: middleLeft is 100 -
            // 11 = 89 and middleRight is 110, so an odd pixel falls on the left side.
            int middleLeft = (rect.left + (int)(position * (float)width)) - (1 + middleWidth) / 2;
            int middleRight = (rect.left + (int)(position * (float)width)) + middleWidth / 2;
            // Keeps the middle piece clear of the first piece's intrinsic width, and otherwise of
            // the third's. At position 0 with a first piece 10 wide, the middle starts at left +
            // 10.
            if(middleLeft < rect.left + leftWidth)
            {
                middleLeft = rect.left + leftWidth;
                middleRight = middleLeft + middleWidth;
            } else
            if(middleRight > rect.left + (width - rightWidth))
            {
                middleRight = rect.left + (width - rightWidth);
                middleLeft = middleRight - middleWidth;
            }
            middle.setBounds(middleLeft, rect.top, middleRight, rect.bottom);
            middle.draw(canvas);
            // The side pieces take whatever space remains, so they can end up narrower or wider
            // than their intrinsic widths.
            left.setBounds(rect.left, rect.top, middleLeft, rect.bottom);
            left.draw(canvas);
            right.setBounds(middleRight, rect.top, rect.right, rect.bottom);
            right.draw(canvas);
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
        boolean hasPadding = true;
        // Returns false and leaves rect untouched when there is no target or no parts.
        if(rect == null || parts == null)
            hasPadding = false;
        else
        {
            // One scratch Rect is reused, and each getPadding call overwrites it before the needed
            // sides are copied out.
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

    /**
     * draw and getPadding read indexes 0 to 2, as first, middle and third piece.
     */
    private Drawable parts[];
    private float position;
}
