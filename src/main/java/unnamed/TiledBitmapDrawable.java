/*
 * Draws up to three bitmaps laid side by side (orientation 0) or stacked top to bottom, or wraps
 * another Drawable and forwards drawing, bounds and padding to it. computeTileRects divides the
 * bounds between the pieces by their tile modes. draw records the pieces once into a Picture and
 * replays it until setBounds changes the bounds. When drawing, mode 1 tiles a piece along the
 * orientation, mode 2 tiles it both ways, and other modes stretch it. setDensity rescales the
 * bitmaps to a target density read by reflection, recycling each bitmap it replaces.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.uc.util.BitmapUtil;

import java.lang.reflect.Method;

/**
 * 由最多3张Bitmap拼接、平铺绘制的Drawable，也可以包装另一个Drawable
 */
public final class TiledBitmapDrawable extends Drawable {

    /** 绘制的Bitmap数组 */
    private Bitmap[] bitmaps;

    /** bitmaps里Bitmap的填充方式 */
    private byte[] tileModes;

    /** 多图填充的方式，水平或垂直 */
    private byte orientation;

    /**
     * Null when no padding was given or any side was negative.
     */
    private Rect padding = null;

    /**
     * When set, drawing, bounds and padding all go to it, and bitmaps stays null.
     */
    private Drawable innerDrawable = null;

    /** 用于Density适配 */
    private int density = 160;
    /**
     * Reflective handle to Bitmap.getDensity, looked up once and shared by all instances.
     */
    private static Method densityMethod = null;

    public TiledBitmapDrawable(Drawable d) {
        this.innerDrawable = d;
    }

    /**
     * 水平方向填充，无padding
     */
    public TiledBitmapDrawable(Bitmap[] bitmaps, byte[] tileModes) {
        this(bitmaps, tileModes, (byte) 0, null);
    }

    /**
     * 按指定方向填充，padding有负值时忽略
     */
    public TiledBitmapDrawable(Bitmap[] bitmaps, byte[] tileModes, byte orientation, Rect padding) {
        // Each bitmap needs its own mode, and at most three pieces are allowed.
        if (bitmaps.length > 3 || tileModes.length > 3 || bitmaps.length != tileModes.length) {
            throw new IllegalArgumentException("Oh, the args are not allowed !");
        }
        this.bitmaps = bitmaps;
        this.tileModes = tileModes;
        this.orientation = orientation;
        if (padding != null) {
            if (padding.bottom < 0 || padding.top < 0 || padding.left < 0 || padding.right < 0) {
                this.padding = null;
            } else {
                this.padding = padding;
            }
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        // A wrapped drawable answers for itself; otherwise the own padding is copied into the
        // given Rect and true is returned.
        if (innerDrawable != null) {
            return innerDrawable.getPadding(padding);
        }
        if (this.padding != null) {
            if (padding == null) {
                padding = new Rect(this.padding);
            } else {
                padding.left = this.padding.left;
                padding.top = this.padding.top;
                padding.right = this.padding.right;
                padding.bottom = this.padding.bottom;
            }
            return true;
        } else {
            return super.getPadding(padding);
        }
    }

    /**
     * 计算每张图BitmapShader的Bounds
     */
    private Rect[] computeTileRects() {
        // Splits the bounds along the orientation: pieces with mode 0 keep their bitmap's size and
        // the piece with mode 1 or 3 takes the rest. Horizontally, modes 0, 1, 0 with widths 10
        // and 12 in 100 px give 10, 78, 12; modes 1, 0, 1 with a 20 px middle give 40, 20, 40.
        if (innerDrawable != null) {
            return null;
        }
        Rect bounds = getBounds();
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        if (orientation == 0) {
            if (bitmaps.length == 1) {
                // A single bitmap covers all of the bounds whatever its mode.
                return new Rect[] { bounds };
            } else if (bitmaps.length == 2) {
                if ((tileModes[0] == 1 || tileModes[0] == 3) && tileModes[1] == 0) {
                    return splitRects(bounds, 0, width - bitmaps[1].getWidth(), bitmaps[1].getWidth());
                } else if (tileModes[0] == 0 && (tileModes[1] == 1 || tileModes[1] == 3)) {
                    return splitRects(bounds, 0, bitmaps[0].getWidth(), width - bitmaps[0].getWidth());
                }
            } else {
                if ((tileModes[0] == 1 || tileModes[0] == 3) && tileModes[1] == 0 && (tileModes[2] == 1 || tileModes[2] == 3)) {
                    int margin = (width - bitmaps[1].getWidth()) / 2;
                    return splitRects(bounds, 0, margin, bitmaps[1].getWidth(), margin);
                } else if (tileModes[0] == 0 && (tileModes[1] == 1 || tileModes[1] == 3) && tileModes[2] == 0) {
                    return splitRects(bounds, 0, bitmaps[0].getWidth(), width - bitmaps[0].getWidth() - bitmaps[2].getWidth(), bitmaps[2].getWidth());
                }
            }
        } else {
            if (bitmaps.length == 1) {
                return new Rect[] { bounds };
            } else if (bitmaps.length == 2) {
                if ((tileModes[0] == 1 || tileModes[0] == 3) && tileModes[1] == 0) {
                    return splitRects(bounds, 1, height - bitmaps[1].getHeight(), bitmaps[1].getHeight());
                } else if (tileModes[0] == 0 && (tileModes[1] == 1 || tileModes[1] == 3)) {
                    return splitRects(bounds, 1, bitmaps[0].getHeight(), height - bitmaps[0].getHeight());
                }
            } else {
                if ((tileModes[0] == 1 || tileModes[0] == 3) && tileModes[1] == 0 && (tileModes[2] == 1 || tileModes[2] == 3)) {
                    int  margin = (height - bitmaps[1].getHeight()) / 2;
                    return splitRects(bounds, 1, margin, bitmaps[1].getHeight(), margin);
                } else if (tileModes[0] == 0 && (tileModes[1] == 1 || tileModes[1] == 3) && tileModes[2] == 0) {
                    return splitRects(bounds, 1, bitmaps[0].getHeight(), height - bitmaps[0].getHeight() - bitmaps[2].getHeight(), bitmaps[2].getHeight());
                }
            }
        }
        // Any other combination, such as two mode 0 pieces or a mode 2 piece among several,
        // throws.
        throw new IllegalStateException();
    }

    /**
     * 切一个区域为几部分
     * 
     * @param bounds
     *            源区域
     * @param mode
     *            0 - 水平切割，1 - 垂直切割
     * @param sizes
     *            每份的大小
     * @return 切出来的区域序列
     */
    private static Rect[] splitRects(Rect bounds, int mode, int... sizes) {
        // Lays the sizes end to end from the left or top edge, each piece spanning the full other
        // axis: left 5 and sizes 10, 78, 12 give x ranges 5–15, 15–93 and 93–105.
        Rect[] rects = new Rect[sizes.length];
        if (mode == 0) {
            int x = bounds.left;
            for (int i = 0; i < rects.length; i++) {
                rects[i] = new Rect(x, bounds.top, x + sizes[i], bounds.bottom);
                x += sizes[i];
            }
        } else {
            int y = bounds.top;
            for (int i = 0; i < rects.length; i++) {
                rects[i] = new Rect(bounds.left, y, bounds.right, y + sizes[i]);
                y += sizes[i];
            }
        }
        return rects;
    }

    /** 缓存的绘制结果，bounds变化时重建 */
    private Picture picture;

    @Override
    public void draw(Canvas canvas) {
        if (innerDrawable != null) {
            innerDrawable.draw(canvas);
            return;
        }

        Rect bounds = getBounds();
        if (bounds == null) {
            return;
        }
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        if (width <= 0 || height <= 0) {
            return;
        }

        // The pieces are recorded once into a Picture at the origin by shifting the recording
        // canvas by -left and -top. The Picture is replayed at the bounds' offset until setBounds
        // discards it for new bounds.
        if (picture == null) {
            Rect bounds2 = getBounds();
            Rect[] rects = computeTileRects();
            picture = new Picture();
            int width2 = bounds2.right - bounds2.left;
            int height2 = bounds2.bottom - bounds2.top;
            Canvas recordingCanvas = picture.beginRecording(width2, height2);
            recordingCanvas.translate(-bounds2.left, -bounds2.top);
            BitmapShader shader = null;
            Paint paint = null;
            for (int i = 0; i < rects.length; i++) {
                if (this.tileModes[i] == 1) {
                    if (orientation == 0) {
                        // Mode 1 repeats the bitmap along the orientation and extends its edge
                        // pixels across it.
                        shader = new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                    } else if (orientation == 1) {
                        shader = new BitmapShader(bitmaps[i], Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
                    }
                    if (paint == null) {
                        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paint.setDither(true);
                    }
                    paint.setShader(shader);
                    recordingCanvas.drawRect(rects[i], paint);
                    // The shared paint drops its shader so the next piece is not drawn with it.
                    paint.setShader(null);
                } else if (this.tileModes[i] == 2) {
                    shader = new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    if (paint == null) {
                        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paint.setDither(true);
                    }
                    paint.setShader(shader);
                    recordingCanvas.drawRect(rects[i], paint);
                    paint.setShader(null);
                } else {
                    if (paint == null) {
                        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paint.setDither(true);
                    }
                    // Modes 0 and 3, and any others, scale the whole bitmap into its rectangle.
                    recordingCanvas.drawBitmap(bitmaps[i], null, rects[i], paint);
                }
            }
        }
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        picture.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (innerDrawable != null) {
            innerDrawable.setBounds(bounds);
            return;
        }
        // Running the split here makes an unsupported mode combination throw when bounds are set,
        // not only on draw.
        computeTileRects();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (innerDrawable != null) {
            innerDrawable.setBounds(left, top, right, bottom);
            return;
        }
        // The cached picture is dropped only when the bounds really change; the base then stores
        // them and calls onBoundsChange.
        Rect bounds = getBounds();
        if (bounds != null) {
            if (bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom) {
                picture = null;
            }
        }
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the bitmaps hold.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    /**
     * 通过反射读取Bitmap的Density，读取失败时返回160
     */
    private static int getBitmapDensity(Bitmap b) {
        // 160 is returned when the lookup or the call fails.
        int ret = 160;
        try {
            if (densityMethod == null)
                densityMethod = Bitmap.class.getMethod("getDensity");
            ret = (Integer) (densityMethod.invoke(b));
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 按目标Density缩放各Bitmap，被替换的原图会被回收
     */
    public void setDensity(int density) {
        // Each bitmap whose density differs is scaled by density divided by its own density, with
        // sizes between 0.01 and 1 raised to 1 so a piece does not truncate to zero. For example,
        // 100 px at 240 rescaled to 160 gives 66, and 1 px at 320 to 160 gives 1. Callers must not
        // use a passed bitmap once it is replaced, because the original is recycled.
        this.density = density;
        if (bitmaps == null || bitmaps.length <= 0) {
            return;
        }
        for (int i = 0; i < bitmaps.length; ++i) {
            Bitmap srcBitmap = bitmaps[i];
            int srcDensity = getBitmapDensity(srcBitmap);
            if (srcDensity != this.density) {
                float scaleX = (float) srcBitmap.getWidth() * this.density / srcDensity;
                if (scaleX > 0.01f && scaleX < 1.0f) {
                    scaleX = 1.0f;
                }
                float scaleY = (float) srcBitmap.getHeight() * this.density / srcDensity;
                if (scaleY > 0.01f && scaleY < 1.0f) {
                    scaleY = 1.0f;
                }
                Bitmap dstBitmap = BitmapUtil.scaleBitmap(srcBitmap, (int) scaleX, (int) scaleY);
                // Only a new bitmap replaces and recycles the original; a returned original stays
                // in use.
                if (dstBitmap != srcBitmap) {
                    bitmaps[i] = dstBitmap;
                    srcBitmap.recycle();
                }
            }
        }
    }
}
