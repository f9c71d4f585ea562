/*
 * Measures text with one anti-aliased Paint per instance at a fixed size. Character widths, the
 * ascent gap and the line height are cached in a 99-slot int array, where zero means not yet
 * computed. Static fields hold shared font sizes, spacing values and two dash path effects. A
 * default instance at normal size is built when the class loads.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;

/**
 * 测量字符串宽度并缓存字符宽度
 */
public final class TextMeasurer {
    // 字体大小定义
    
    public static int smallTextSize = 16;
    
    /**
     * The default instance reads this at class load, so changing it later does not resize that
     * instance; Painter.drawText also falls back to it when its paint is null.
     */
    public static int normalTextSize = 19;
    
    public static int largeTextSize = 22;
    
    public static int captionTextSize = 14;
    
    public static int tinyTextSize = 12;
    
    public static int titleTextSize = 24;
    
    public static int headingTextSize = 26;
    
    public static float scale;
    
    // 虚线
    public static PathEffect shortDashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
    
    // 虚线
    public static PathEffect longDashEffect = new DashPathEffect(new float[] { 10, 5, 10, 5 }, 1);
    
    // 默认实例
    private static final TextMeasurer DEFAULT_INSTANCE = new TextMeasurer(0, normalTextSize);
    
    //
    // 度量数据
    //
    /** 线宽 */
    public static float strokeWidth = 2f;
    /** 行间距 */
    public static float lineSpacingRatio = 0.16f;
    /** 绘图区域宽度 */
    public static float maxWidth = 160;
    /** 绘图区域边距 */
    public static float paddingSmall = 6;
    /** 绘图区域边距 */
    public static float chartMargin = 60;
    
    public static float alphaFactor = 0.7f;
    
    /** 外边距 */
    public static float margin = 10;
    
    // 行间距
    public static float gap = 12;
    
    // 缓存表的大小
    private static final int cacheSize = 99;
    
    // 顶部高度在缓存表中的位置
    private static int ascentSlot = 96;
    
    // 行高在缓存表中的位置
    private static int heightSlot = cacheSize - 2;
    //99-2＝97
    
    // 字体尺寸
    private int textSize;
    
    // 缓存表
    private int[] charWidthCache = new int[cacheSize];
    
    // 字体画笔
    private Paint paint;
    
    private TextMeasurer(int textStyle, int textSize) {
        // A size of 0 falls back to smallTextSize, which gives 16 with the initial values.
        this.textSize = textSize != 0 ? textSize : smallTextSize;
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);
        
        Typeface typeface = Typeface.DEFAULT;
        // Styles 1 and 3 both give fake-bold default text; 0 and every other value give plain
        // text.
        switch (textStyle) {
        case 1:
            typeface = Typeface.DEFAULT;
            paint.setFakeBoldText(true);
            break;
        case 3:
            typeface = Typeface.DEFAULT;
            paint.setFakeBoldText(true);
            break;
        case 0:
        default:
            break;
            
        }
        typeface = Typeface.create(typeface, Typeface.NORMAL);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        
    }
    
    public static TextMeasurer create(int textStyle, int textSize) {
        return new TextMeasurer(textStyle, textSize);
    }
    
    /**
     * 测量字号数据
     */
    public static void measureFonts() {
        Paint p = new Paint();
        float min, max;
        
        p.setTextSize(smallTextSize);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        min = fontMetrics.bottom;
        max = fontMetrics.top;
        
        p.setTextSize(normalTextSize);
        fontMetrics = p.getFontMetrics();
        min = fontMetrics.bottom;
        max = fontMetrics.top;
        
        p.setTextSize(largeTextSize);
        fontMetrics = p.getFontMetrics();
        min = fontMetrics.bottom;
        max = fontMetrics.top;
    }
    
    public static TextMeasurer getInstance() {
        return DEFAULT_INSTANCE;
    }
    
    public static void recycle() {
    }
    
    /**
     * 求得一个字的宽度
     * 
     * @param c
     *            字符
     */
    public final int measureChar(char c) {
        char[] buf = { c };
        // The float width is truncated, so 9.8 pixels reports as 9.
        return (int) paint.measureText(buf, 0, buf.length);
    }
    
    /**
     * 测量字符串的宽度
     * 
     * @param str
     *            字符串
     * @return 字符串的宽度
     */
    public final int measureString(String str) {
        return (int) paint.measureText(str);
    }
    
    /**
     * 求得在指定宽度内能放下的字符个数
     * 
     * @param str
     *            字符串
     * @param width
     *            可自动换行的宽度
     */
    public final int fitCount(String str, int width) {
        int stringLen = str.length();
        int fitWidth = measureString(str);
        // The first guess divides the width by the width of a fixed reference character, then the
        // code checks whether the whole string fits.
        int fitCount = width / measureChar('\u66e6');
        // 整个字符串都放得下
        if (fitWidth <= width) {
            fitCount = stringLen;
        }
        // 遍历字符，找到一个适合的数量
        if (fitCount < stringLen) {
            // Starting from the guessed prefix, characters are added while the total stays
            // strictly below width. Example: width 100, reference width 20 and every character 15
            // wide in an 8-character string of width 120. The guess is 5 (75 px), one step reaches
            // 6 (90 px), and 105 is not below 100, so the method returns 6.
            fitWidth = measureString(str.substring(0, fitCount));
            int charWidth = measureChar(str.charAt(fitCount));
            while (fitWidth + charWidth < width) {
                fitWidth += charWidth;
                if (++fitCount >= stringLen) {// 把String对象中所有的字符都算进去
                    break;
                }
                charWidth = measureChar(str.charAt(fitCount));
            }
        } else {
            // Reached when the guess already covers the whole length; the full length is returned.
            fitCount = stringLen;
        }
        return fitCount;
    }
    
    /**
     * 测量字符的宽度
     * 
     * @param c
     *            字符数组
     * @param offset
     *            数组偏移值
     * @param count
     *            字符个数
     */
    public final int measureChars(char[] c, int offset, int count) {
        // Returns 0 for a null array, a negative offset, an offset at or past the end (which
        // includes an empty array), or a range running past the end.
        if (c == null || offset < 0 || offset >= c.length || (offset + count) > c.length) {
            return 0;
        }
        return (int) paint.measureText(c, offset, count);
    }
    
    /**
     * 获取缓存字符的宽度
     * 
     * @param c 字符
     * @return 获取缓存字符的宽度
     * @public
     */
    public final int getCharWidth(char c) {
        int id = -1;
        int value = 0;
        // Cache layout: printable ASCII 0x20..0x7E uses slots 0..94 (for example 'A' maps to 33).
        // Every character from 19968 to 40869 shares slot 95, measured once from the first
        // character of that range. Slot 96 holds the ascent gap and slot 97 the line height, and
        // other characters are measured on every call.
        if (c >= 19968 && c <= 40869) { // 中文
            id = 95;
        } else if (0x20 <= c && c <= 0x7E) { // 西文
            id = c - 0x20;
        }
        if (id != -1) {
            if (charWidthCache[id] == 0) {
                charWidthCache[id] = measureChar(id == 95 ? '\u4e00' : c);
            }
            value = charWidthCache[id];
        } else {
            value = measureChar(c);
        }
        return value;
    }
    
    /**
     * 获取字体尺寸
     * 
     * @public
     */
    public final int getTextSize() {
        return textSize;
    }
    
    /**
     * 获取文字画笔
     * 
     * @return 文字画笔
     * @public
     */
    public final Paint getPaint() {
        return paint;
    }
    
    /**
     * 获取文字画笔
     * 
     * @return 文字画笔
     * @public
     */
    public final Paint getTextPaint() {
        return paint;
    }
    
    /**
     * 获取行高
     * 
     * @public
     */
    public final int getLineHeight() {
        if (charWidthCache[heightSlot] == 0) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // FontMetrics.top is negative (above the baseline), so adding the absolute values
            // gives the full span from top to bottom; it is computed once and cached.
            charWidthCache[heightSlot] = (int) (Math.abs(fontMetrics.bottom)
                    + Math.abs(fontMetrics.top));
        }
        return charWidthCache[heightSlot];
    }
    
    /**
     * 获取顶部字体的高度
     * 
     * @public
     */
    public final int getAscentHeight() {
        if (charWidthCache[ascentSlot] == 0) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The gap between the font's top and the paint's ascent, made non-negative and cached
            // in its own slot.
            charWidthCache[ascentSlot] = Math.abs((int) (paint.ascent() - fontMetrics.top));
        }
        return charWidthCache[ascentSlot];
    }
    
}
