/*
 * Splits its bounds at a fixed fraction of the width, drawing the first drawable on the left share
 * and the second on the right; a null drawable is skipped.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class SplitDrawable extends Drawable
{

    public SplitDrawable(Drawable first, Drawable second, float fraction)
    {
        this.fraction = 0.0F;
        this.first = first;
        this.second = second;
        this.fraction = fraction;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        Rect rect = getBounds();
        if(rect != null)
        {
            // Offset by rect.left. With left 0, width 200 and fraction 0.25 the split lands at x = 50.
            int i = rect.left + (int)((float)rect.width() * fraction);
            if(first != null)
            {
                // Both pieces meet at the same x, so neither overlaps the other; because the cast
                // truncates, width 199 at 0.25 puts the split at 49.
                first.setBounds(rect.left, rect.top, i, rect.bottom);
                first.draw(canvas);
            }
            if(second != null)
            {
                second.setBounds(i, rect.top, rect.right, rect.bottom);
                second.draw(canvas);
            }
        }
    }

    @Override
    public final int getOpacity()
    {
        return 0;
    }

    @Override
    public final void setAlpha(int i)
    {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter)
    {
    }

    private Drawable first;
    /**
     * Not clamped, so values below 0 or above 1 put the split outside the bounds.
     */
    private float fraction;
    private Drawable second;
}
