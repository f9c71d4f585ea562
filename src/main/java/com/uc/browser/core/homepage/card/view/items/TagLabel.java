/*
 * Draws a small rounded tag that can have a filled background, an outlined border, an icon and a
 * line of text. The constructor runs applyStyle to pick colours, margins and vertical offsets from
 * the style number. It then runs updateBounds, which measures the text and builds the rectangle
 * the layers are painted into. The caller must pass the row height to setHeight, because bounds
 * are centred vertically on that height and it starts at 0. TextView in this package reads
 * getWidth to reserve space, then translates the canvas to the tag's origin before calling draw.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

/**
 * 标签类
 * <p/>
 * 每个标签可以显示文字与图标，并且可以自定义样式（边框、背景、文字颜色等）
 */
public final class TagLabel {

    /**
     * Tag-local rectangle: x runs from marginLeft to width minus marginRight, y is centred on
     * height and widened by offsetTop above and offsetBottom below.
     */
    private RectF bounds;
    private String label;
    private Context context;
    private Drawable icon;
    /**
     * A value of 0 for fillColor or strokeColor makes draw skip that layer.
     */
    private int fillColor;
    private int textColor;
    private int strokeColor;
    private Paint paint;

    /**
     * Chooses the branch in applyStyle; any value without a case keeps the zero colours, zero
     * margins and no icon.
     */
    private int styleType;
    /**
     * Stays 0 until setHeight, so the bounds are centred on y = 0 before then.
     */
    private int height;
    private float cornerRadius;
    private float strokeWidth;
    private float paddingHorizontal;
    private float offsetTop;
    private float offsetBottom;
    private float marginLeft;
    private float marginRight;
    private boolean hasMargin = false;
    /**
     * Full horizontal footprint: text plus padding on both sides plus both margins.
     */
    private float width;

    public TagLabel(String text, int styleType, float textSizeSp, Context context) {
        this(text, styleType, textSizeSp, false, context);
    }

    /**
     * Paint.setTextSize works in pixels. applyStyle must run before updateBounds, since
     * updateBounds reads the margins and offsets that applyStyle sets.
     */
    public TagLabel(String text, int styleType, float textSizeSp, boolean hasMarginLeft, Context context) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(0x33FF0000);
        this.label = text;
        this.styleType = styleType;
        this.hasMargin = hasMarginLeft;
        this.context = context;
        paint.setTextSize(textSizeSp);
        this.strokeWidth = ViewUtil.dpToPixels(context, 0.5f);
        this.cornerRadius = ViewUtil.dpToPixels(context, 1f);

        applyStyle();
        updateBounds();
    }

    /**
     * Styles 1 and 2 are filled with no border. Styles 11 to 14 are outlined, with text and stroke
     * in the same theme colour and no fill. Style 21 is text only, with a 30dp left margin and no
     * right margin. Style 31 stretches a loaded icon over the bounds and gives it a larger bottom
     * offset.
     */
    private void applyStyle() {
        ThemeResourceManager theme = ThemeResourceManager.getInstance();
        this.paddingHorizontal = ViewUtil.dpToPixels(context, 3);
        this.offsetTop = ViewUtil.dpToPixels(context, 2);
        this.offsetBottom = this.offsetTop;

        ViewUtil.dpToPixels(context, 2);
        final float marginRightDefault = ViewUtil.dpToPixels(context, 6);
        // When hasMargin is false the left margin is a single pixel instead of 6dp.
        final float marginLeftDefault = this.hasMargin ? ViewUtil.dpToPixels(context, 6) : 1;

        switch (styleType) {
            case 1:
                this.fillColor = ThemeResourceManager.getColor(419);
                this.strokeColor = 0;
                this.textColor = ThemeResourceManager.getColor(420);
                this.marginLeft = marginLeftDefault;
                this.marginRight = marginRightDefault;
                break;

            case 2:
                this.fillColor = ThemeResourceManager.getColor(421);
                this.strokeColor = 0;
                this.textColor = ThemeResourceManager.getColor(422);
                this.marginLeft = marginLeftDefault;
                this.marginRight = marginRightDefault;
                break;

            case 11:
                this.textColor = ThemeResourceManager.getColor(423);
                this.strokeColor = ThemeResourceManager.getColor(423);
                this.fillColor = 0;
                this.marginLeft = marginLeftDefault;
                this.marginRight = marginRightDefault;
                break;

            case 12:
                this.textColor = ThemeResourceManager.getColor(424);
                this.strokeColor = ThemeResourceManager.getColor(424);
                this.fillColor = 0;
                this.marginLeft = marginLeftDefault;
                this.marginRight = marginRightDefault;
                break;

            case 13:
                this.textColor = ThemeResourceManager.getColor(425);
                this.strokeColor = ThemeResourceManager.getColor(425);
                this.fillColor = 0;
                this.marginLeft = marginLeftDefault;
                this.marginRight = marginRightDefault;
                break;

            case 14:
                this.textColor = ThemeResourceManager.getColor(426);
                this.strokeColor = ThemeResourceManager.getColor(426);
                this.fillColor = 0;
                this.marginLeft = marginLeftDefault;
                this.marginRight = marginRightDefault;
                break;

            case 21:
                this.textColor = ThemeResourceManager.getColor(427);
                this.fillColor = 0;
                this.strokeColor = 0;
                this.marginLeft = ViewUtil.dpToPixels(context, 30);
                this.marginRight = ViewUtil.dpToPixels(context, 0);
                break;

            case 31:
                this.textColor = ThemeResourceManager.getColor(420);
                this.icon = theme.loadDrawable(10354);

                this.marginLeft = ViewUtil.dpToPixels(context, 2);
                this.marginRight = ViewUtil.dpToPixels(context, 2);
                // For example, if dpToPixels(2) gives 4, the bottom offset becomes 10 while the
                // top offset stays 4.
                this.offsetBottom = ViewUtil.dpToPixels(context, 2) + 6;
                break;

            default:
                break;
        }
    }

    /**
     * Example: text 50 wide, padding 6, margins 2 and 12 gives width 50 + 12 + 14 = 76. With
     * height 40, contentHeight 20 and offsets of 4, top = 10 - 4 = 6 and bottom = 30 + 4 = 34.
     */
    private void updateBounds() {
        width = this.paint.measureText(label, 0, label.length())
                + this.paddingHorizontal * 2 + marginLeft + marginRight;
        float contentHeight = -this.paint.ascent() - this.paint.descent();
        bounds = new RectF(marginLeft, (height - contentHeight) / 2 - offsetTop,
                           width - marginRight, (contentHeight + height) / 2 + offsetBottom);
    }

    public final int getWidth() {
        // 0 whenever AppUtils.isEmpty(label) holds, the same case in which draw paints nothing. The fractional
        // width is truncated.
        return com.google.android.gcm.AppUtils.isEmpty(label) ? 0 : (int) width;
    }

    /**
     * TextView.setLabel passes the line height times (1 + lineSpacing), so the tag is centred in
     * one line pitch.
     */
    public final void setHeight(int height) {
        this.height = height;
        updateBounds();
    }

    /**
     * Coordinates are tag-local, so the caller translates the canvas first. The single Paint is
     * shared by every layer, so each layer resets style and colour before drawing.
     */
    public final void draw(Canvas canvas) {
        if (com.google.android.gcm.AppUtils.isEmpty(label)) return;

        if (fillColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        if (strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        if (icon != null) {
            // The icon is stretched to the bounds truncated to whole pixels, so it covers the same
            // area as the fill.
            icon.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            icon.draw(canvas);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);

        // Centres the baseline in the bounds, then shifts it up by half of (offsetBottom -
        // offsetTop) so a larger bottom offset does not push the text down. Example: height 28,
        // ascent -18, descent 4 and equal offsets give (28 + 18 - 4) / 2 = 21 below bounds.top.
        float textTop = (bounds.height() - this.paint.ascent() - this.paint.descent() -
                (offsetBottom - offsetTop)) / 2 + bounds.top;
        // The text starts after the left margin and the inner padding.
        canvas.drawText(label, marginLeft + paddingHorizontal, textTop, this.paint);
    }

    /**
     * Re-runs applyStyle so colours and icon come from the current theme. width and bounds keep
     * their earlier values because updateBounds is not called.
     */
    public final void refreshStyle() {
        applyStyle();
    }
}
