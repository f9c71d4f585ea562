/*
 * Draws one frame of a LoadingAnimationDrawable at a fixed rotation. It rotates the canvas by that
 * many degrees about the animation's center, then paints the animation's background and then its
 * foreground into the animation's bounds. Opacity, alpha and color filter go to the foreground
 * only.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class SpinnerFrameDrawable extends Drawable {
    private LoadingAnimationDrawable animation;
    private int rotation;

    SpinnerFrameDrawable(LoadingAnimationDrawable animdrawable, int i) {
        this.animation = animdrawable;
        this.rotation = i;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = this.animation.getBounds();
        canvas.save();
        // The pivot is the animation's bounds center, not this drawable's own bounds.
        canvas.rotate((float) this.rotation, (float) bounds.centerX(), (float) bounds.centerY());
        // These drawables belong to the animation, so their bounds are set before each draw.
        this.animation.background.setBounds(bounds);
        this.animation.background.draw(canvas);
        this.animation.foreground.setBounds(bounds);
        this.animation.foreground.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getOpacity() {
        return this.animation.foreground.getOpacity();
    }

    @Override
    public final void setAlpha(int i) {
        this.animation.foreground.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.animation.foreground.setColorFilter(colorFilter);
    }

}
