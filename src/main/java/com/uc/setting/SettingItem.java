/*
 * Base setting row: it stores a title, an optional value text, a key, a value object and a change
 * listener, and draws itself from theme sizes and colours. With a value, the title sits above the
 * value, which wraps onto several lines when it does not fit beside the arrow; setSize adds height
 * for the extra lines so draw2 has room. Selection and value changes go to the ItemChangeListener
 * under the row's key. The inherited visible flag acts as the enabled state, switching colours and
 * blocking selection.
 */
package com.uc.setting;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import com.uc.browser.R;

import com.uc.widget.BaseWidget;

import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

/**
 * 单项设置.
 */
public class SettingItem extends BaseWidget {
    private String title;

    /**
     * Text drawn under the title; null or empty gives a title-only row.
     */
    private String value;

    private String key;

    /**
     * Data reported to the listener, kept apart from the shown value text.
     */
    private Object valueObject;

    private ItemChangeListener listener;

    private int titleTextSize;

    private int valueTextSize;

    private int enabledTextColor;

    private int enabledValueColor;

    private int disabledTextColor;

    private int disabledValueColor;

    private int focusedTextColor;

    private int focusedValueColor;

    /**
     * Right inset for icons, also used by SettingCheckItem to place its tick and subtracted twice
     * from the wrap width.
     */
    public int horizontalPadding;

    private int leftPadding;

    /**
     * Strip painted along the bottom edge; trailingWidth is its height in pixels and is reserved
     * from the text area.
     */
    private Drawable trailingDrawable;

    private int trailingWidth;

    protected Drawable arrowIcon;

    public SettingItem() {
        this(ThemeResourceManager.getInstance().getString(589), ThemeResourceManager.getInstance().getString(-1));
    }

    public SettingItem(String title, String value, String key, Object valueObject,
            ItemChangeListener listener) {
        this(title, value);
        this.key = key;
        this.valueObject = valueObject;
        this.listener = listener;
    }

    public SettingItem(String title, String value) {
        titleTextSize = ThemeResourceManager.getInstance().getDimensionPixelSize2(
                R.dimen.setting_item_title_text_size);
        valueTextSize = ThemeResourceManager.getInstance()
                .getDimensionPixelSize2(R.dimen.setting_item_value_text_size);
        enabledTextColor = ThemeResourceManager.getInstance().getColor(24);
        enabledValueColor = ThemeResourceManager.getInstance().getColor(25);
        disabledTextColor = ThemeResourceManager.getInstance().getColor(128);
        disabledValueColor = ThemeResourceManager.getInstance()
                .getColor(129);
        focusedTextColor = ThemeResourceManager.getInstance().getColor(24);
        focusedValueColor = ThemeResourceManager.getInstance().getColor(25);
        leftPadding = ThemeResourceManager.getInstance().getDimensionPixelSize2(
                R.dimen.setting_item_left_padding);
        horizontalPadding = ThemeResourceManager.getInstance().getDimensionPixelSize2(
                R.dimen.setting_item_horizontal_padding);

        this.title = title;
        this.value = value;

        // Each row starts unfocused with a 1 px bottom strip in theme colour 23.
        setFocused(false);
        
        
        int bottomLineEnabledColor = ThemeResourceManager.getInstance().getColor(23);
        
        Drawable item=new ColorDrawable(bottomLineEnabledColor);
        
        setTrailing(item, 1);
        
    }

    private static float measureTextHeight(Paint paint) {
        return paint.descent() - paint.ascent();
    }

    /**
     * State 2 selects the focused colour, but a disabled row takes the disabled colour regardless.
     */
    private int getTextColor() {
        int color = getState() == 2 ? focusedTextColor : enabledTextColor;

        color = visible ? color : disabledTextColor;
        return color;
    }

    @Override
    public void draw2(Canvas canvas) { 
    	int saveCount;
        super.draw2(canvas);

        saveCount = canvas.save();

        if (!TextUtils.isEmpty(value)) {
            paint.setTextSize(titleTextSize);
            paint.setColor(getTextColor());

            Paint valuePaint = new Paint(1);
            valuePaint.setTextSize(valueTextSize);

            int color = getState() == 2 ? focusedValueColor : enabledValueColor;
            color = visible ? color : disabledValueColor;
            valuePaint.setColor(color);

            float valueTextHeight = measureTextHeight(valuePaint);
            float titleTextHeight = measureTextHeight(paint);
            float textHeight = valueTextHeight + titleTextHeight;
            int arrowWidth = arrowIcon != null ? arrowIcon.getIntrinsicWidth() : 0;
            // The wrap width excludes the arrow and the padding on both sides; e.g. width 480,
            // arrow 24 and padding 12 leave 432 px.
            char[][] textLines = StringUtils.wrapText(value, getWidth() - arrowWidth
                    - (horizontalPadding << 1), valuePaint);

            boolean multiline = false;
            float titleTextStartY, valueTextBaselineY;

            // Title and value are centred as one block above the strip; e.g. height 100, strip 1
            // and text 20+16 give title top 31.5 and value bottom 67.5.
            if (trailingDrawable != null) {
                titleTextStartY = (getHeight() - trailingWidth - textHeight) / 2;
                valueTextBaselineY = (getHeight() - trailingWidth + textHeight) / 2;
            } else {
                titleTextStartY = (getHeight() - textHeight) / 2;
                valueTextBaselineY = (getHeight() + textHeight) / 2;
            }

            if ((textLines != null) && (textLines.length > 1)) {
                multiline = true;
            }

            // Wrapped values: the title moves up 4 px, and each later value line steps down by the
            // ascent's magnitude from a baseline lifted by 2 px.
            if (multiline) {
                canvas.drawText(title, leftPadding, titleTextStartY - paint.ascent() - 4, paint);
                for (int index = 0; index < textLines.length; index++) {
                    canvas.drawText(String.valueOf(textLines[index]), leftPadding, valueTextBaselineY
                            - valuePaint.ascent() * index - 2, valuePaint);
                }
            } else {
                // Single line: the title's top meets the block start, and the value's descent
                // meets the block bottom.
                canvas.drawText(title, leftPadding, titleTextStartY - paint.ascent(), paint);
                canvas.drawText(value, leftPadding, valueTextBaselineY - valuePaint.descent(), valuePaint);
            }

            // The strip is drawn after the text, trimmed by the left and right insets and clipped
            // to its own rectangle.
            if (trailingDrawable != null) {
                int trailingSaveCount = canvas.save();
                canvas.translate(0, getHeight() - trailingWidth);

                Rect bounds = new Rect(0, 0, getWidth() - left - right, trailingWidth);
                trailingDrawable.setBounds(bounds);
                canvas.clipRect(bounds);
                trailingDrawable.draw(canvas);

                canvas.restoreToCount(trailingSaveCount);
            }
        } else {
            paint.setTextSize(titleTextSize);
            paint.setColor(getTextColor());

            if (trailingDrawable != null) {
                // The baseline is chosen so that the glyph box's centre sits in the middle of the
                // area above the strip.
                canvas.drawText(title, leftPadding, (getHeight() - trailingWidth - paint.descent() - paint.ascent()) / 2, paint);

                int trailingSaveCount = canvas.save();
                canvas.translate(0, getHeight() - trailingWidth);

                Rect bounds = new Rect(0, 0, getWidth() - left - right, trailingWidth);
                trailingDrawable.setBounds(bounds);
                canvas.clipRect(bounds);
                trailingDrawable.draw(canvas);

                canvas.restoreToCount(trailingSaveCount);
            } else {
                canvas.drawText(title, leftPadding, (getHeight() - paint.descent() - paint.ascent()) / 2, paint);
            }
        }

        // The arrow is right-aligned inside horizontalPadding, vertically centred and drawn
        // whether the row is enabled or not.
        if (arrowIcon != null) {
            arrowIcon.setBounds(getWidth() - arrowIcon.getIntrinsicWidth() - horizontalPadding,
                    (getHeight() - arrowIcon.getIntrinsicHeight()) / 2, getWidth() - horizontalPadding,
                    (getHeight() + arrowIcon.getIntrinsicHeight()) / 2);
            arrowIcon.draw(canvas);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * size is the strip height in pixels; a null drawable removes the strip and the space reserved
     * for it.
     */
    public final void setTrailing(Drawable drawable, int size) {
    	trailingDrawable = drawable;
        trailingWidth = size;
    }

    /**
     * Default selection resets the state to 0 and reports a click; subclasses override this to
     * toggle or to open groups.
     */
    public void setSelectListener(SettingListController hostList) {
        setState((byte) 0);
        if (listener != null) {
            listener.onItemClicked(key, this);
        }
    }

    /**
     * 保存更新对象值
     * 
     * @param value
     */
    public final void setValue(Object value) {
        // The shown value text is left unchanged.
        valueObject = value;

        if (listener != null) {
            listener.onValueChanged(key, valueObject);
        }
    }
    
    /**
     * Like setValue, but reports through onValueChangedAt with the caller's index.
     */
    public final void setValueAt(Object value, int index) {
        valueObject = value;

        if (listener != null) {
            listener.onValueChangedAt(key, valueObject, index);
        }
    }

    /**
     * Only replaces the shown text; there is no listener call or redraw, and the height for
     * wrapped lines is recomputed only in setSize.
     */
    public final void setValueText(String text) {
        value = text;
    }

    /**
     * Called from SettingListController.onSelect; a disabled row only gets its state reset.
     */
    public final void onSelectedIfEnabled(SettingListController listController) {
        setState((byte) 0);
        if (visible) {
            setSelectListener(listController);
        }
    }

    @Override
    public final void setSize(int width, int height) {
        // Extra height is one value line height for each line beyond the first, plus 4 px; e.g. 3
        // lines of 18 px add 40.
        if (!TextUtils.isEmpty(value)) {
            Paint valuePaint = new Paint(1);
            valuePaint.setTextSize(valueTextSize);
            int arrowWidth = arrowIcon != null ? arrowIcon.getIntrinsicWidth() : 0;
            char[][] textLines = StringUtils.wrapText(value, width - arrowWidth
                    - (horizontalPadding << 1), valuePaint);

            if ((textLines != null) && (textLines.length > 1)) {
                // This wrap width subtracts horizontalPadding on both sides, as draw2 does.
                float valueTotalHeight = (measureTextHeight(valuePaint) * (textLines.length - 1)) + 4;
                height += valueTotalHeight;
            }
        }

        super.setSize(width, height);
    }

    /**
     * Returns the title.
     * 
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Returns the key.
     * 
     * @return the key
     */
    public final String getKey() {
        return key;
    }

    /**
     * Disable item.
     */
    public final void disable() {
        // A redraw is requested only on an actual change.
        if (visible) {
            visible = false;
            requestRootRedraw();
        }
    }

    /**
     * Enable item.
     */
    public final void enable() {
        if (!visible) {
            visible = true;
            requestRootRedraw();
        }
    }

    public final boolean isEnabled() {
        return visible;
    }

    @Override
    public String toString() {
        // Text such as [Title, Value]; null parts print as null.
        return (new StringBuilder("[")).append(title).append(", ").append(value).append("]")
                .toString();
    }
}
