package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;

public final class ShadowRoundRectDrawable extends RoundRectDrawable {
    private LinearGradient bottomGradient;
    private float height;

    public ShadowRoundRectDrawable(float f, int i, int i2, int i3, int i4, float f2, float f3, int i5) {
        // A highlight height of 1.0 is below the parent's 1.1 threshold, so no top highlight is
        // ever built. f2 is used as the corner radius.
        super(f, i, i2, i3, i4, 1.0f, f2);
        this.height = f3;
        if ((-16777216 & i5) != 0) {
            this.bottomGradient = new LinearGradient(0.0f, 0.0f, 0.0f, f3, i5, 16777215 & i5, Shader.TileMode.REPEAT);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The bottom shadow exists only when i5 has nonzero alpha. It fades from i5 to transparent
        // over the given height.
        if (this.bottomGradient != null) {
            canvas.save();
            this.paint.setShader(this.bottomGradient);
            // The shadow starts just below the stroke and is inset by the radius at both sides.
            canvas.translate(0.0f, ((float) bounds.bottom) + this.strokeWidth);
            canvas.drawRect(((float) bounds.left) + this.radius, 0.0f, ((float) bounds.right) - this.radius, this.height, this.paint);
            canvas.restore();
        }
    }

}
