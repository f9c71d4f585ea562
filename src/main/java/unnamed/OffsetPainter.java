/*
 * Wraps a Painter and shifts coordinates by offsetX/offsetY, so callers draw in a local frame that
 * setOffset or translate moves. Text helpers measure through the painter's TextMeasurer to align,
 * wrap or ellipsize before drawing. Band fills split an area into colored strips. saveState and
 * restoreState keep a stack of font, color, path effect and stroke width, and each restore undoes
 * the latest save.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import com.uc.platform.TextWidthCache;

public final class OffsetPainter {

    public Painter graphics;
    /**
     * The three stacks are indexed together by stackTop, which is -1 when empty; saveState doubles
     * all three at once.
     */
    private Object fontStack[] = new Object[5];
    private int colorStack[] = new int[5];
    private Object effectStack[] = new Object[5];
    private int stackTop = -1;
    private PathEffect pathEffect = null;
    int originShift = 0;
    public int offsetY = 0;
    public int offsetX = 0;

    static {
        int[] palette = {15658734, 16776960, 16744640, 16711808, 33023, 8454016, 16744448, 5592405};
    }

    public OffsetPainter(Painter painter) {
        graphics = painter;
    }

    // hAlign: 1 left, 2 center, 3 right; vAlign: 1 top, 2 middle, 3 bottom
    public final void drawAlignedText(String s, int x, int y, int width, int height, int hAlign, int vAlign) {
        // The text width is the sum of the character widths. Text at least as wide as the box is
        // forced left, and a line at least as tall is forced to the bottom. A taller line is
        // raised by half the overflow, at least 1: height 10 and line height 15 give dy -2.
        TextMeasurer textmeasurer = graphics.getTextMetrics();
        int textWidth;
        if (s == null) {
            textWidth = 0;
        } else {
            int length = s.length();
            textWidth = 0;
            for (int n = 0; n < length; n++) {
                textWidth = textmeasurer.getCharWidth(s.charAt(n)) + textWidth;
            }
        }
        int lineHeight = textmeasurer.getLineHeight();
        if (textWidth >= width) {
            hAlign = 1;
        }
        if (lineHeight >= height) {
            vAlign = 3;
        }
        int dx = 0;
        if (hAlign == 2) {
            // The shift applies after the subtraction: a box of 100 and text of 40 give dx 30.
            dx = width - textWidth >> 1;
        }
        if (hAlign == 3) {
            dx = width - textWidth;
        }
        int drawX = x + (dx <= 0 ? 0 : dx);
        int dy = 0;
        int spare = height - lineHeight;
        if (spare >= 0) {
            if (vAlign == 2) {
                // The +1 rounds up: height 20 and line height 13 give dy 4.
                dy = height - lineHeight + 1 >> 1;
            }
            if (vAlign == 3) {
                dy = height - lineHeight;
            }
        } else {
            int overflow = -spare;
            dy = -(overflow >> 1 == 0 ? 1 : overflow >> 1);
        }
        int drawY = dy + y;
        graphics.drawText(s, drawX + offsetX, drawY + offsetY);
    }

    /**
     * Splits s into lines that fit width less padding on both sides and draws each top-left at
     * lineY, stepping by lineHeight. It stops when the text runs out or lineY reaches y + height,
     * and returns the next line's Y. A null s still uses one line.
     */
    public final int drawWrappedText(String s, int x, int y, int width, int height, int lineY, int padding, TextMeasurer textmeasurer, int lineHeight) {
        if (s != null) {
            int count;
            boolean hasMore;
            do {
                count = textmeasurer.fitCount(s, width - (padding << 1));
                hasMore = count != s.length();
                String line;
                if (hasMore) {
                    line = s.substring(0, count);
                    s = s.substring(count, s.length());
                } else {
                    line = s;
                }
                drawText(line, x + padding, lineY, width - (padding << 1), height, 1, 1);
                lineY += lineHeight;
            } while (lineY < y + height && hasMore);
            return lineY;
        }
        lineY += lineHeight;
        return lineY;
    }

    public final void saveState() {
        if (stackTop >= fontStack.length - 1) {
            fontStack = CellInfo.resize(fontStack, fontStack.length << 1);
            colorStack = CellInfo.resize(colorStack, colorStack.length << 1);
            effectStack = CellInfo.resize(effectStack, effectStack.length << 1);
        }
        fontStack[++stackTop] = graphics.getTextMetrics();
        colorStack[stackTop] = graphics.paint.getColor();
        // The path effect and stroke width share one slot; restoreState casts the width back to
        // Integer.
        effectStack[stackTop] = new Object[]{
                graphics.paint.getPathEffect(), graphics.getStrokeWidth()
        };
    }

    public final void setFillColor(int color) {
        graphics.setColor(color);
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public final void clipRect(int x, int y, int width, int height) {
        graphics.clipRect(offsetX + x, offsetY + y, width, height);
    }

    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        Painter graphics1 = graphics;
        int ax = x1 + offsetX;
        int ay = y1 + offsetY;
        int bx = x2 + offsetX;
        int by = y2 + offsetY;
        int cx = x3 + offsetX;
        int cy = y3 + offsetY;
        Paint.Style style = graphics1.paint.getStyle();
        graphics1.paint.setStyle(Paint.Style.FILL);
        // Draws only two shapes. With a horizontal edge b–c and apex a below it, it draws rows
        // whose b end moves right and c end moves left one pixel per row, then the outline. With a
        // vertical edge, it draws lines to a from each point between cy and by, which needs by >=
        // cy. Any other triangle draws nothing, and the style is restored either way.
        if (by == cy) {
            for (int n = 1; n < ay - cy - 1; n++) {
                graphics1.drawLine(bx + n, by + n, cx - n, cy + n);
            }

            graphics1.drawLine(ax, ay, bx, by);
            graphics1.drawLine(ax, ay, cx, cy);
            graphics1.drawLine(bx, by, cx, cy);
        } else if (bx == cx) {
            for (int n = 0; n <= by - cy; n++) {
                graphics1.drawLine(bx, cy + n, ax, ay);
            }

        }
        graphics1.paint.setStyle(style);
    }

    public final void setFont(TextMeasurer textmeasurer) {
        graphics.setTextMetrics(textmeasurer);
    }

    public final void drawBitmap(Picture2 picture2, int x, int y) {
        graphics.drawBitmap(picture2, offsetX + x, offsetY + y);
    }

    public final void drawBitmapInRect(Picture2 picture2, int x, int y, int width, int height) {
        // The source is the whole bitmap, so it is scaled into the offset destination box.
        Rect rect = new Rect(0, 0, picture2.getWidth(), picture2.getHeight());
        int left = offsetX + x;
        int top = offsetY + y;
        Rect rect1 = new Rect(left, top, left + width, top + height);
        graphics.drawBitmapScaled(picture2, rect, rect1);
    }

    /**
     * A null or empty string draws nothing. Text that is too wide keeps the characters that fit in
     * width less the width of "..." and appends "..." if any were cut, then draws it left-aligned
     * and centered vertically.
     */
    public final void drawEllipsizedText(String s, int x, int y, int width, int height) {
        if (s != null && s.length() != 0) {
            int ellipsisWidth = graphics.getTextMetrics().measureString("...");
            if (graphics.getTextMetrics().measureString(s) > width) {
                int count = CellInfo.fitCharCount(s.toCharArray(), width - ellipsisWidth, graphics);
                String fitted = s.substring(0, count);
                drawAlignedText(count < s.length() ? fitted + "..." : fitted, x, y, width, height, 1, 2);
            } else {
                drawAlignedText(s, x, y, width, height, 1, 2);
            }
        }
    }

    public final void drawText(String s, int x, int y, int width, int height, int hAlign, int vAlign) {
        drawAlignedText(s, x, y, width, height, hAlign, vAlign);
    }

    /**
     * No measuring or alignment happens here; the offset is added to x and y directly.
     */
    public final void drawChars(char ac[], int offset, int count, int x, int y) {
        graphics.drawText(new String(ac, offset, count), x + offsetX, y + offsetY);
    }

    /**
     * Draws four strips through the offset, so colors needs at least four entries.
     */
    public final void drawGradient(int colors[], int x, int y, int width, int height) {
        drawBands(colors, x, y, width, height, true, 1, 4);
    }

    // direction 1 stacks bands vertically, -1 horizontally
    public final void drawBands(int colors[], int x, int y, int width, int height, boolean useOffset, int direction, int count) {
        // Gives the first length % count strips one extra pixel: height 10 over 4 gives 3, 3, 2,
        // 2. With useOffset false it draws in raw painter coordinates. Any other direction draws
        // nothing, and the color is restored in every case.
        int savedColor = graphics.paint.getColor();
        if (direction == 1) {
            int band = height / count;
            int remainder = height % count;
            int n = 0;
            while (n < count) {
                int nextRemainder = remainder - 1;
                int size = (remainder > 0 ? 1 : 0) + band;
                setFillColor(colors[n]);
                if (useOffset) {
                    fillRect(x, y, width, size);
                } else {
                    graphics.drawFilledRect(x, y, width, size);
                }
                y += size;
                n++;
                remainder = nextRemainder;
            }
        } else if (direction == -1) {
            int band = width / count;
            int remainder = width % count;
            int n = 0;
            while (n < count) {
                int nextRemainder = remainder - 1;
                int size = (remainder > 0 ? 1 : 0) + band;
                setFillColor(colors[n]);
                if (useOffset) {
                    fillRect(x, y, size, height);
                } else {
                    graphics.drawFilledRect(x, y, size, height);
                }
                x += size;
                n++;
                remainder = nextRemainder;
            }
        }
        setFillColor(savedColor);
    }

    public final void restoreState() {
        if (stackTop >= 0) {
            graphics.setTextMetrics((TextMeasurer) fontStack[stackTop]);
            graphics.setColor(colorStack[stackTop]);
            Object effect[] = (Object[]) effectStack[stackTop];
            graphics.setPathEffect((PathEffect) effect[0]);
            graphics.setStrokeWidth(((Integer) effect[1]).intValue());
            fontStack[stackTop] = null;
            colorStack[stackTop] = 0;
            effectStack[stackTop--] = 0;
        }
    }

    public final void setOpaqueColor(int color) {
        // Sets the top byte to 0xff, so the color is opaque whatever alpha the argument carried.
        graphics.paint.setColor(0xff000000 | color);
    }

    public final void translate(int dx, int dy) {
        setOffset(offsetX + dx, offsetY + dy);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2);
    }

    /**
     * Works like the vertical drawBands with one strip per color. An empty colors array throws
     * ArithmeticException at the division.
     */
    public final void fillBands(int colors[], int x, int y, int width, int height) {
        int savedColor = graphics.paint.getColor();
        int band = height / colors.length;
        int remainder = height % colors.length;
        int n = 0;
        while (n < colors.length) {
            int nextRemainder = remainder - 1;
            int size = (remainder > 0 ? 1 : 0) + band;
            setFillColor(colors[n]);
            fillRect(x, y, width, size);
            y += size;
            n++;
            remainder = nextRemainder;
        }
        setFillColor(savedColor);
    }

    /**
     * Keeps a single slot, separate from the saveState stack, so a second call overwrites the
     * first.
     */
    public final void savePathEffect() {
        pathEffect = graphics.paint.getPathEffect();
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void fillBackRect(int x, int y, int width, int height) {
        // Goes through Painter.fillRect, while fillRect uses drawFilledRect.
        graphics.fillRect(x + offsetX, y + offsetY, width, height);
    }

    public final void restorePathEffect() {
        graphics.setPathEffect(pathEffect);
    }

    /**
     * A style of 2 selects the short dash, 3 the long dash, and any other value clears the effect.
     */
    public final void setPathEffectStyle(int style) {
        if (style == 2) {
            graphics.setPathEffect(TextMeasurer.shortDashEffect);
        } else if (style == 3) {
            graphics.setPathEffect(TextMeasurer.longDashEffect);
        } else {
            graphics.setPathEffect((PathEffect) null);
        }
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.drawFilledRect(offsetX + x, offsetY + y, width, height);
    }

    public final void setLineWidth(int width) {
        graphics.setStrokeWidth(width);
    }

    public final void strokeRect(int x, int y, int width, int height) {
        Painter graphics1 = graphics;
        int left = x + offsetX;
        int top = y + offsetY;
        // Draws straight on the canvas and is skipped if either canvas or paint is missing.
        // Anti-aliasing is set back to true afterwards, not to its earlier value.
        if (graphics1.canvas != null && graphics1.paint != null) {
            Paint.Style style = graphics1.paint.getStyle();
            graphics1.paint.setStyle(Paint.Style.STROKE);
            graphics1.paint.setAntiAlias(false);
            graphics1.canvas.drawRect(left, top, left + width, top + height, graphics1.paint);
            graphics1.paint.setAntiAlias(true);
            graphics1.paint.setStyle(style);
        }
    }

    public final void setEffect(int size) {
        setFont(TextWidthCache.get(size));
    }

    public final void setBackColor(int color) {
        graphics.setFillColor(color);
    }
}
