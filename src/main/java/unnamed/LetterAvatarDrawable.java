package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import com.uc.browser.R;

import java.util.HashMap;
import java.util.Map;

import com.uc.util.BitmapUtil;

/**
 * Shows a short text on a vertical gradient. The gradient colors are chosen by a character taken
 * from the key.
 */
public final class LetterAvatarDrawable extends Drawable {
    private String name;
    private String key;
    private int cornerRadius;
    private GradientDrawable gradient;
    private Paint textPaint;
    private String text;
    private static Map colorMap;
    private Bitmap bitmap;

    /**
     * Returns null unless both the displayed text and the key's initial are non-empty.
     */
    public static LetterAvatarDrawable create(Context context, String str, String str2) {
        if (CellInfo.isNotEmpty(pickInitial(str, str2)) && CellInfo.isNotEmpty(getInitial(str2))) {
            return new LetterAvatarDrawable(context, str, str2);
        }
        return null;
    }

    /**
     * Returns the lowercased last character of the value com.google.android.gcm.AppUtils.titleFromUrl gives for the
     * key. It returns null when the key or that value is empty.
     */
    private static String getInitial(String str) {
        String str2 = null;
        if (!CellInfo.isEmpty(str)) {
            String value = com.google.android.gcm.AppUtils.titleFromUrl(str);
            if (!CellInfo.isEmpty(value)) {
                str2 = value.substring(value.length() - 1).toLowerCase();
            }
        }
        return str2;
    }

    private static String pickInitial(String str, String str2) {
        String pickInitial;
        // A leading letter or digit starts a word. A leading punctuation mark or space is skipped
        // and the rest is retried. Any other first character gives null.
        if (str == null || str.length() <= 0 || !isAlphanumeric(str.charAt(0))) {
            boolean z;
            if (str == null || str.length() <= 0 || "!\"#$%&'()*+,-.:;<=>?@[\\]^`{|}~/ ".indexOf(str.charAt(0)) == -1) {
                z = false;
            } else {
                z = true;
            }
            if (!z) {
                pickInitial = null;
            } else if (str.length() > 1) {
                pickInitial = pickInitial(str.substring(1, str.length()), str2);
            } else {
                pickInitial = null;
            }
        } else {
            int i = 1;
            // The scan stops at 7 characters, one past the limit, so the length check below can
            // spot longer words. "Search" stays whole, while "Searches" becomes "S".
            while (i < str.length() && isAlphanumeric(str.charAt(i))) {
                i++;
                if (i > 6) {
                    break;
                }
            }
            pickInitial = str.substring(0, i);
            // Words longer than six characters fall back to their first letter
            if (pickInitial.length() > 6) {
                pickInitial = pickInitial.substring(0, 1);
            }
            // Only a single character is uppercased; whole words keep their case.
            if (pickInitial.length() == 1) {
                pickInitial = pickInitial.toUpperCase();
            }
        }
        // If the name yields nothing, the value derived from the key is tried once, with null as
        // the fallback so that call cannot fall back again.
        return (pickInitial != null || str2 == null) ? pickInitial : pickInitial(com.google.android.gcm.AppUtils.titleFromUrl(str2), null);
    }

    private static boolean isAlphanumeric(char c) {
        // This accepts ASCII letters and digits only.
        return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf(c) != -1;
    }

    static {
        colorMap = null;
    }

    private LetterAvatarDrawable(Context context, String str, String str2) {
        this.cornerRadius = 0;
        this.name = str;
        this.key = str2;
        // The table is built on the first construction and shared by all instances. It has 36
        // entries, one per lowercase letter and digit, and each holds a start and end gradient
        // color.
        if (colorMap == null) {
            colorMap = new HashMap();
            colorMap.put("a", new ColorPair(-1810844, -2341301));
            colorMap.put("b", new ColorPair(-3241985, -4100097));
            colorMap.put("c", new ColorPair(-8354051, -9867523));
            colorMap.put("d", new ColorPair(-8540936, -10053387));
            colorMap.put("e", new ColorPair(-8928264, -10505227));
            colorMap.put("f", new ColorPair(-9382918, -10959112));
            colorMap.put("g", new ColorPair(-8002594, -9577771));
            colorMap.put("h", new ColorPair(-8394331, -10034801));
            colorMap.put("i", new ColorPair(-4592544, -5773753));
            colorMap.put("j", new ColorPair(-926141, -1256659));
            colorMap.put("k", new ColorPair(-19861, -25005));
            colorMap.put("l", new ColorPair(-1015982, -1349829));
            colorMap.put("m", new ColorPair(-4060138, -5110260));
            colorMap.put("n", new ColorPair(-3992373, -5043268));
            colorMap.put("o", new ColorPair(-10200603, -11779619));
            colorMap.put("p", new ColorPair(-12686872, -14069536));
            colorMap.put("q", new ColorPair(-15825684, -16290586));
            colorMap.put("r", new ColorPair(-16728577, -16733185));
            colorMap.put("s", new ColorPair(-14561834, -15482933));
            colorMap.put("t", new ColorPair(-12463061, -13842406));
            colorMap.put("u", new ColorPair(-6102492, -7481067));
            colorMap.put("v", new ColorPair(-11733, -15078));
            colorMap.put("w", new ColorPair(-31204, -37361));
            colorMap.put("x", new ColorPair(-1618404, -2148593));
            colorMap.put("y", new ColorPair(-7733214, -9306092));
            colorMap.put("z", new ColorPair(-10026866, -11534218));
            colorMap.put("0", new ColorPair(-11927417, -13369233));
            colorMap.put("1", new ColorPair(-14203746, -15257977));
            colorMap.put("2", new ColorPair(-16764760, -16769389));
            colorMap.put("3", new ColorPair(-16750157, -16756320));
            colorMap.put("4", new ColorPair(-16744057, -16750225));
            colorMap.put("5", new ColorPair(-14846446, -15639030));
            colorMap.put("6", new ColorPair(-14577901, -15501302));
            colorMap.put("7", new ColorPair(-3371520, -4295168));
            colorMap.put("8", new ColorPair(-4836599, -6021115));
            colorMap.put("9", new ColorPair(-6619136, -8060928));
        }
        this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.letter_icon_drawable_corner_radius);
        String initial = getInitial(this.key);
        ColorPair colors = initial != null ? (ColorPair) colorMap.get(initial) : null;
        // An initial missing from the table falls back to a character chosen by the key's hash:
        // abs(hashCode) % 36 indexes the same 36 characters.
        if (colors == null) {
            Map map = colorMap;
            String str3 = this.key;
            if (str3 == null) {
                str3 = "a";
            } else {
                int abs = Math.abs(str3.hashCode() % 36);
                str3 = "abcdefghijklmnopqrstuvwxyz0123456789".substring(abs, abs + 1);
            }
            colors = (ColorPair) map.get(str3);
        }
        // As a last resort the gradient uses a pair of transparent colors.
        if (colors == null) {
            colors = new ColorPair(0, 0);
        }
        this.gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colors.startColor, colors.endColor});
        this.gradient.setCornerRadius((float) this.cornerRadius);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.letter_icon_drawable_dimension_pixel_size);
        int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.letter_icon_drawable_dimension_pixel_size2);
        this.textPaint = new Paint(1);
        this.textPaint.setColor(-1);
        this.textPaint.setShadowLayer((float) dimensionPixelSize2, 0.0f, (float) dimensionPixelSize, 436207616);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(Typeface.create("Arial", 1));
    }

    /**
     * Sizes the bounds from dimension resources and renders into the cached bitmap with no target
     * canvas. This returns null if the bitmap could not be allocated.
     */
    public final Bitmap getBitmap() {
        if (this.bitmap == null) {
            setBounds(0, 0, Math.round(com.google.android.gcm.AppUtils.resources().getDimension(R.dimen.letter_icon_drawable_dimen)), Math.round(com.google.android.gcm.AppUtils.resources().getDimension(R.dimen.letter_icon_drawable_dimen_2)));
            draw(null);
        }
        return this.bitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        float measureText;
        Rect bounds = getBounds();
        // Rendering happens only when there is no bitmap or the bounds size has changed. The old
        // bitmap is recycled, so a bitmap returned earlier by getBitmap becomes unusable.
        if (this.bitmap == null || this.bitmap.getWidth() != bounds.width() || this.bitmap.getHeight() != bounds.height()) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            this.bitmap = BitmapUtil.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            // When allocation fails nothing is drawn, and the next draw tries again.
            if (this.bitmap == null) {
                return;
            }
            Canvas canvas2 = new Canvas(this.bitmap);
            if (this.text == null) {
                this.text = pickInitial(this.name, this.key);
            }
            // With no text, the bitmap stays blank but is still drawn.
            if (this.text != null && this.text.length() > 0) {
                this.gradient.setBounds(0, 0, bounds.width(), bounds.height());
                this.gradient.draw(canvas2);
                // Text starts at 78% of the width, e.g. 78 for 100px bounds.
                this.textPaint.setTextSize((float) (((double) bounds.width()) * 0.78d));
                // Shrinks the text until it fits in 90% of the width
                while (true) {
                    measureText = this.textPaint.measureText(this.text);
                    // Each pass shrinks the text size by 8% until it measures at most 90% of the
                    // width, e.g. 90px for 100px bounds.
                    if (((double) measureText) / 0.9d <= ((double) bounds.width())) {
                        break;
                    }
                    this.textPaint.setTextSize(this.textPaint.getTextSize() * 0.92f);
                }
                measureText = this.textPaint.measureText(this.text);
                float descent = this.textPaint.descent() - this.textPaint.ascent();
                // The text is centred horizontally. Because ascent is negative, subtracting it
                // puts the baseline where the ascent-to-descent box is vertically centred.
                canvas2.drawText(this.text, (((float) bounds.width()) - measureText) / 2.0f, ((((float) bounds.height()) - descent) / 2.0f) - this.textPaint.ascent(), this.textPaint);
            }
        }
        if (canvas != null) {
            canvas.drawBitmap(this.bitmap, (float) bounds.left, (float) bounds.top, null);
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
