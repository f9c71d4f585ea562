package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.uc.browser.R;

import com.uc.util.BitmapUtil;

/**
 * Each bitmap is drawn over a shared badge bitmap, in a grid of two columns.
 */
public final class BitmapGridDrawable extends Drawable {
    private static Bitmap badgeBitmap;
    private static int badgeSize;
    private static int badgeSpacing;
    private Bitmap[] bitmaps;

    static {
        badgeBitmap = null;
        badgeSize = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.thumbnail_grid_drawable_badge_size);
        badgeSpacing = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.thumbnail_grid_drawable_badge_spacing);
    }

    public BitmapGridDrawable(Bitmap[] bitmapArr) {
        this.bitmaps = bitmapArr;
        // The scaled badge is shared by all instances. If loading fails, later constructions
        // retry, and cells are drawn without a badge until then.
        if (badgeBitmap == null) {
            loadBadgeBitmap();
        }
    }

    public static void loadBadgeBitmap() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ThemeResourceManager.getInstance().getDrawable2(10239);
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
            int dimensionPixelSize = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.thumbnail_grid_drawable_badge_size);
            badgeBitmap = BitmapUtil.scaleBitmap(bitmapDrawable.getBitmap(), dimensionPixelSize, dimensionPixelSize);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.bitmaps != null && this.bitmaps.length > 0) {
            Rect bounds = getBounds();
            Paint paint = new Paint();
            // This margin centres the two columns and is reused as the top margin. For example,
            // width 100, badge size 40 and spacing 10 give (100-90)/2 = 5.
            int width = ((bounds.width() - ((badgeSize << 1) + badgeSpacing)) / 2);
            if (ThemeResourceManager.isNightFilterOn()) {
                // 102 of 255 is 40% alpha.
                paint.setAlpha(102);
            }
            // Lays the bitmaps out in a grid of two columns
            for (int i = 0; i < this.bitmaps.length; i++) {
                // Index 3, for example, lands in row 1, column 1.
                int i2 = i / 2;
                int i3 = i % 2;
                if (badgeBitmap != null) {
                    canvas.drawBitmap(badgeBitmap, (float) ((i3 * (badgeSize + badgeSpacing)) + width), (float) ((i2 * (badgeSize + badgeSpacing)) + width), paint);
                }
                if (this.bitmaps[i] != null) {
                    canvas.drawBitmap(this.bitmaps[i], (float) ((i3 * (badgeSize + badgeSpacing)) + width), (float) ((i2 * (badgeSize + badgeSpacing)) + width), paint);
                }
            }
        }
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
