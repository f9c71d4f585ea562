/*
 * Section header row: a disabled group that draws a title followed by a thin divider, and
 * collapses to zero height when its title is null or empty. The metrics come from theme dimensions
 * at construction; getHeight recomputes the height from them on each call, and draw2 lays out the
 * title and divider from the same values.
 */
package com.uc.setting;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import com.uc.browser.R;

import unnamed.ThemeResourceManager;

/**
 * 分组标题.
 */
public final class SettingHeader extends SettingGroup {
    /**
     * The parent receives a null title; this field holds the text actually drawn.
     */
    private String title2;

    private TextPaint titlePaint;

    private int titleLineHeight;

    private int titleGap;

    private int dividerHeight;

    private int dividerColor;

    private Drawable divider;

    public SettingHeader(String title) {
        super(null);
        this.title2 = title;

        ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
        top = themeManager.getDimensionPixelSize2(R.dimen.setting_header_top);
        bottom = 0;
        titleGap = themeManager.getDimensionPixelSize2(R.dimen.setting_header_title_gap);
        // The divider is fixed at 3 px and is counted in getHeight.
        dividerHeight = 3;
        dividerColor = ThemeResourceManager.getColor(23);
        divider = new ColorDrawable(dividerColor);

        titlePaint = new TextPaint(1);
        titlePaint.setTextSize(themeManager.getDimensionPixelSize2(R.dimen.setting_header_dimen));
        Paint paint = titlePaint;
        // Descent minus ascent, rounded; e.g. ascent -22.3 and descent 5.8 give 28.
        titleLineHeight = paint != null ? Math.round(paint.descent() - paint.ascent()) : 0;
        titlePaint.setColor(ThemeResourceManager.getColor(22));

        setBackground(new ColorDrawable(ThemeResourceManager.getColor(89)));

        // disable() stops selection through onSelectedIfEnabled, and a null arrowIcon means no
        // arrow is drawn.
        disable();
        arrowIcon = null;
    }

    @Override
    public final void draw2(Canvas canvas) {
        // 隐藏空的分组标题
        if (TextUtils.isEmpty(title2) || titlePaint == null) {
            return;
        }

        int saveCount = canvas.save();
        onDraw(canvas);

        canvas.translate(left, top);

        Paint.FontMetrics metrics = titlePaint.getFontMetrics();
        // Centres the baseline in the line; e.g. line height 28, ascent -22 and descent 6 give (28
        // + 22 - 6) / 2 = 22.
        int verticalOffset = (int) ((titleLineHeight - metrics.ascent - metrics.descent) / 2);
        canvas.drawText(title2, 0, verticalOffset, titlePaint);

        canvas.translate(0, titleLineHeight + titleGap);

        Rect bounds = new Rect(0, 0, getWidth() - left - right, dividerHeight);
        divider.setBounds(bounds);
        canvas.clipRect(bounds);
        divider.draw(canvas);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public final int getHeight() {
        // 隐藏空的分组标题
        height = 0;

        if (!TextUtils.isEmpty(title2)) {
            height = titleLineHeight + titleGap + dividerHeight + top + bottom;
        }

        return height;
    }
}
