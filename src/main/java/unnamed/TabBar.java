/*
 * A horizontal row of text tabs built from TabItem labels, drawn with per-tab padding, spacing,
 * dividers and a background chosen by mode. relayout measures every label into itemWidths and
 * sizes the widget to fit. draw2 and hitTest walk those same widths, so items, padding, spacing,
 * text size, mode and the active background are changed through setters that call relayout. A
 * press highlights the tab under it, and releasing over the same tab makes onClick send that tab's
 * value to the TabSelectListener.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.uc.browser.widget.TabSelectListener;

import com.uc.widget.BaseWidget;

import java.util.ArrayList;

/**
 * 类似页签的控件
 */
public final class TabBar extends BaseWidget {

    public TabBar() {
        this.setFocused(true);
    }

    /** 每个页签之间的间距 */
    private int spacing;
    
    /**
     * Width of the divider drawn centred in each spacing gap; it stays 0 until
     * useDefaultDividerWidth is called.
     */
    private int dividerWidth;
    
    /**
     * 0 picks firstBackground and any other value secondBackground, both for drawing and for the
     * padding used in relayout.
     */
    private int mode = 0;
    
    private Drawable divider;
    
    private Drawable firstBackground;

    private Drawable selectedBackground;

    private Drawable secondBackground;
    
    /**
     * Tab pressed during a touch, or -1 when none; it is drawn with selectedBackground and
     * selectedColor.
     */
    private int selectedIndex = -1;
    
    private int normalColor = -1;
    private int selectedColor = 0x0fffffff;
    
    /**
     * Applied around every label, so each tab spans its label width plus left and right padding.
     */
    private Rect padding = new Rect();

    private TabSelectListener listener;
    
    public final void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /** 每个页签项目 */
    private ArrayList items;
    
    /**
     * Label widths as Float, parallel to items and rebuilt by relayout; draw2 and hitTest both
     * walk them.
     */
    private ArrayList itemWidths;

    /**
     * A null array adds nothing; the method always relayouts and returns true.
     */
    public final boolean addItems(TabItem[] items) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                this.items.add(items[i]);
            }
        }
        relayout(mode);
        return true;
    }

    /**
     * Returns false only when no list was ever created.
     */
    public final boolean clearItems() {
        if (items == null) {
            return false;
        }
        this.items.clear();
        relayout(mode);
        return true;
    }

    @Override
    protected final boolean onClick(int x, int y) {
        // The pressed highlight is cleared before the hit tab's value goes to the listener; the
        // result is true only when a tab was hit.
        int index = hitTest(x, y);
        if(selectedIndex >= 0) {
            selectedIndex = -1;
            requestRootRedraw();
        }
        if (index >= 0 && items != null && index < items.size()) {
            if(listener != null) {
                listener.onTabSelected(
                        ((TabItem)items.get(index)).value);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final boolean onTouch(byte type, int x, int y) {
        switch(type) {
        // Type 0 marks the tab under the point, type 1 clicks only when the point is still over
        // that tab, and type 2 drops the mark once the point leaves it; every type is consumed.
        case 0 :
            selectedIndex = this.hitTest(x, y);
            if(selectedIndex >= 0) {
                requestRootRedraw();
            }
        break;
        case 1 :
            if(selectedIndex != -1 && selectedIndex == this.hitTest(x, y)) {
                this.onClick(x, y);
                selectedIndex = -1;
                requestRootRedraw();
            }
        break;
        case 2 :
            if(selectedIndex != -1 && selectedIndex != this.hitTest(x, y)) {
                selectedIndex = -1;
                requestRootRedraw();
            }
        break;
        default :
        }
        return true;
    }

    @Override
    public final void draw2(Canvas canvas) {
        Drawable back;
        if (mode == 0) {
            back = this.firstBackground;
        } else {
            back = this.secondBackground;
        }
        if(back != null) {
            back.setBounds(0, 0, this.getWidth(),
                    this.getHeight());
            back.draw(canvas);
        }
        if (items == null) {
            return;
        }
        canvas.save();
        // Tabs start at the inherited left and top offsets.
        canvas.translate(super.left, super.top);
        for (int i = 0; i < itemWidths.size(); i++) {
            // 画选中的页签的背景
            if (i == selectedIndex) {
                if (selectedBackground != null) {
                    // The highlight covers the label plus horizontal padding, and one text line
                    // (descent minus ascent) plus vertical padding.
                    selectedBackground.setBounds(0, 0, (int)(
                                    ((Float) itemWidths.get(i)).floatValue()
                                    + padding.right + padding.left),
                                    (int)(padding.top + padding.bottom
                                    + paint.descent() - paint.ascent()));
                    selectedBackground.draw(canvas);
                }
                paint.setColor(selectedColor);
            } else {
                paint.setColor(normalColor);
            }
            // ascent is negative, so a baseline of padding.top - ascent puts the top of the text
            // at padding.top.
            canvas.drawText(((TabItem)items.get(i)).label,
                    padding.left,
                    padding.top - paint.ascent(), paint);
            // 移过当前页签
            canvas.translate(((Float) itemWidths.get(i))
                    .floatValue(), 0);
            canvas.translate(padding.right
                    + padding.left, 0);

            // 画出两个页签之间的分割线。
            if (i < itemWidths.size() - 1) {
                if (divider != null) {
                    // The divider is centred in the gap: spacing 8 and width 2 give x from 3 to 5,
                    // and its height is the widget height less the top and bottom insets.
                    divider.setBounds((spacing - dividerWidth) / 2, 0,
                            (dividerWidth + spacing) / 2, 
                                    (this.getHeight() - super.top - super.bottom));
                    divider.draw(canvas);
                }
                canvas.translate(spacing, 0);
            }
        }

        canvas.restore();
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        this.padding.left = left;
        this.padding.top = top;
        this.padding.right = right;
        this.padding.bottom = bottom;
        this.relayout(mode);
    }

    public final void useDefaultSpacing() {
        this.spacing = 8;
        this.relayout(mode);
    }

    public final void useDefaultDividerWidth() {
    	dividerWidth = 2;
    }
    
    /**
     * 对主要元素的大小进行调整，调整到能塞下是最小。
     */
    private void relayout(int mode) {
        // Width sums background padding, labels, per-tab padding and the spacing between tabs:
        // labels 30 and 40, padding 4 on each side and spacing 8 give 70 + (4 + 4 + 8) × 2 - 8 =
        // 94.
        int width = 0;
        
        int height = 0;
        Drawable back;
        if (mode == 0) {
            back = this.firstBackground;
        } else {
            back = this.secondBackground;
        }
        if(back != null) {
            Rect rect = new Rect();
            // The active background's padding becomes the inset and adds to the size only when the
            // background reports it.
            boolean hasPadding = back.getPadding(rect);
            if(hasPadding) {
                super.setBounds2(rect.left, rect.top, rect.right, rect.bottom);
                width += (rect.left + rect.right);
                height += (rect.top + rect.bottom);
            }
        }
        if (this.items != null) {
            if (itemWidths == null) {
                itemWidths = new ArrayList();
            }
            itemWidths.clear();
            for (int i = 0; i < items.size(); i++) {
                float totalWidth = paint.measureText(((TabItem) items.get(i)).label);
                itemWidths.add(Float.valueOf(totalWidth));
                width += totalWidth;
            }
            if(padding != null) {
                width += (padding.left + padding.right 
                                + spacing) * (items.size()) - spacing;
                height += (padding.top + padding.bottom);
            }
            // Height adds one text line.
            height += paint.descent() - paint.ascent();
        }
        this.setSize(width, height);
    }
    
    /**
     * The size is recomputed because the active background's padding feeds into it.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        this.relayout(mode);
    }

    /**
     * Only the background of the active mode affects size, so relayout runs only then.
     */
    public final void setFirstBackground(Drawable firstBackground) {
        this.firstBackground = firstBackground;
        if(mode == 0) {
            this.relayout(mode);
        }
    }

    public final void setSecondBackground(Drawable secondBackground) {
        this.secondBackground = secondBackground;
        if(mode != 0) {
            this.relayout(mode);
        }
    }

    public final void setTextSize(float size) {
        paint.setTextSize(size);
        relayout(mode);
    }

    public final void setNormalColor(int color) {
        this.normalColor = color;
        paint.setColor(color);
    }

    public final Drawable getFirstBackground() {
        return firstBackground;
    }

    public final Drawable getSecondBackground() {
        return secondBackground;
    }

    public final void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public final void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public final void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public final int getMode() {
        return mode;
    }

    /**
     * Walks the tabs from the left inset, subtracting each tab's width with padding and then the
     * spacing; the first tab whose span reaches x wins. With the widths above, x = 50 leaves 12
     * after tab 0 and 4 after the spacing, so tab 1 is hit. A point in a gap maps to the next tab,
     * and one left of the first tab maps to tab 0.
     */
    @Override
    protected final int hitTest(int x, int y) {
        // Check vertical
        if(y >= super.top && y <= this.getHeight() - super.bottom) {
            if(itemWidths != null && items != null) {
                // Check horizontal
                int paddingWidth = padding != null ? padding.left + padding.right : 0;
                int remaining = x - super.left;
                for(int i = 0; i < itemWidths.size(); i++) {
                    int rest = (int) (remaining - (((Float) itemWidths.get(i)).floatValue() + paddingWidth));
                    if(rest <= 0) {
                        return i;
                    }
                    remaining = rest - spacing;
                }
            }
        }
        return -1;
    }


}
