/*
 * Wraps an Android Canvas and a text Paint taken from a TextMeasurer. Text, lines, bitmaps and
 * drawFilledRect use the shared paint. fillRect uses its own fill-style paint, and scaled drawing
 * of mutable pictures uses a filtering paint. Both color setters force full opacity.
 * saveColor/restoreColor and saveState/restoreState each keep a single snapshot, so a second save
 * overwrites the first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;

/**
 * 画笔：封装画布上的绘制操作
 * 
 */
public final class Painter {
    
    private TextMeasurer textMetrics;
    
    /**
     * A separate FILL-style paint, so fillRect never changes the style or color of the shared
     * paint.
     */
    private Paint fillPaint;
    
    /**
     * Has bitmap filtering on and is used only when drawBitmapScaled gets a picture that reports
     * isMutable.
     */
    private Paint bitmapPaint;
    
    public Painter(TextMeasurer textMetrics, Canvas canvas) {
        this.textMetrics = textMetrics;
        // The Paint copy constructor clones the measurer's paint, so changes made here do not
        // reach the TextMeasurer's own paint.
        this.paint = new Paint(this.textMetrics.getPaint());
        this.canvas = canvas;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
    }
    
    public Painter(Canvas canvas) {
        // Uses the shared default TextMeasurer at normal text size.
        this(TextMeasurer.getInstance(), canvas);
    }
    
    /**
     * 画笔
     */
    public Paint paint;
    
    /**
     * 画布
     */
    public Canvas canvas;
    
    /**
     * 取得画笔线宽
     * 
     * @return 画笔线宽
     */
    public final int getStrokeWidth() {
        return (int) paint.getStrokeWidth();
    }
    
    public final void setFillColor(int color) {
        if (fillPaint != null) {
            // OR-ing in 0xFF000000 forces full alpha: 0x00336699 becomes 0xFF336699, and any alpha
            // passed in is discarded.
            int c = color | 0xFF000000;
            fillPaint.setColor(c);
        }
    }
    
    public final void fillRect(int x, int y, int width, int height) {
        if (canvas != null && paint != null) {
            // Width and height become right and bottom edges; for example, x=10 with width=5 spans
            // 10 to 15.
            canvas.drawRect(x, y, x + width, y + height, fillPaint);
        }
    }
    
    /**
     * 设置文字测量数据结构
     * 
     * @param textMetrics 文字测量数据结构
     */
    public final void setTextMetrics(TextMeasurer textMetrics) {
        this.textMetrics = textMetrics;
        // Unlike the constructor, this shares the measurer's paint object instead of copying it,
        // so later setColor or setStrokeWidth calls change that measurer's paint.
        paint = this.textMetrics.getTextPaint();
    }
    
    /**
     * 绘制图片
     * 
     * @param image 图像
     * @param x 横坐标
     * @param y 纵坐标
     */
    public final void drawBitmap(Picture2 image, int x, int y) {
        if (image == null) {
            return;
        }
        if (image.bitmap == null) {
            return;
        }
        canvas.drawBitmap(image.bitmap, x, y, paint);
    }
    
    public final void drawBitmapScaled(Picture2 image, Rect src, Rect dest) {
        if (canvas == null || image == null) {
            return;
        }
        if (image.bitmap == null) {
            return;
        }
        Paint p = paint;
        // Mutable pictures are drawn with the filtering paint and all others with the shared
        // paint.
        if (image.isMutable()) {
            p = bitmapPaint;
        }
        canvas.drawBitmap(image.bitmap, src, dest, p);
    }
    
    public final void setPathEffect(PathEffect effect) {
        paint.setPathEffect(effect);
    }
    
    /**
     * 绘制文字
     * 
     * @param str 字符串
     * @param x 横坐标
     * @param y 纵坐标
     */
    public final void drawText(String str, int x, int y) {
        if (canvas != null) {
            // y is treated as the top of the text, and the text size is added to reach the
            // baseline; for example, y=0 at size 19 draws on baseline 19. If the paint is null,
            // normalTextSize is used instead.
            canvas.drawText(str, x,
                    y + (this.paint != null ? paint.getTextSize() : TextMeasurer.normalTextSize),
                    this.paint);
        }
    }
    
    public final void restore() {
        if (canvas != null) {
            canvas.restore();
        }
    }
    
    public final void setColor(int color) {
        color |= 0xFF000000;
        paint.setColor(color);
    }
    
    public final void drawFilledRect(int x, int y, int width, int height) {
        if (canvas != null && paint != null) {
            // The current style is saved, forced to FILL for this rectangle and then put back, so
            // outline drawing is unaffected.
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, x + width, y + height, paint);
            paint.setStyle(style);
        }
    }
    
    public final void save() {
        if (canvas != null) {
            canvas.save();
        }
    }
    
    public final void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }
    
    public final void clipRect(int x, int y, int width, int height) {
        if (canvas != null) {
            canvas.clipRect(x, y, x + width, y + height);
        }
    }
    
    public final TextMeasurer getTextMetrics() {
        return textMetrics;
    }
    
    public final void drawLine(int x1, int y1, int x2, int y2) {
        if (canvas != null && paint != null) {
            // Anti-aliasing is switched off for the line and then switched on afterwards, whatever
            // its earlier value was.
            paint.setAntiAlias(false);
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(x1, y1, x2, y2, paint);
            paint.setAntiAlias(true);
            paint.setStyle(style);
        }
    }
    
    /**
     * Starts as white, so restoreColor before any saveColor sets the paint to white.
     */
    private int savedColor = Color.WHITE;
    
    private TextMeasurer savedMetrics = null;
    
    private Paint savedPaint = null;
    
    public final void saveColor() {
        savedColor = paint.getColor();
    }
    
    public final void restoreColor() {
        paint.setColor(savedColor);
    }
    
    public final void saveState() {
        // Only references are saved, so changes made to that same paint object between saveState
        // and restoreState remain after restoring.
        savedMetrics = textMetrics;
        savedPaint = paint;
    }
    
    public final void restoreState() {
        textMetrics = savedMetrics;
        paint = savedPaint;
    }
    
}
