/*
 * Arranges its children in a grid of equal boxes, keeping a private ordered list that sets both
 * the grid order and what getChildAt and getChildCount return. moveChild, swapChildren and
 * insertViewAt reorder only that list, and then layout is requested. onMeasure works out the
 * column count, gap and height from the box size, and onLayout places each box by its index. When
 * collapsed, at most collapsedRows rows show, and an expand icon can take the last slot; when
 * expanded, the icon sits after the last child. Until a positive box width is set, measuring falls
 * back to ViewGroup and onLayout places nothing.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.uc.browser.R;

import com.uc.browser.homepage.HomeLayoutListener;

import java.util.ArrayList;
import java.util.Iterator;

public class BoxLayout extends ViewGroup
{
    /**
     * Left and right padding are 0 here, so the padding override below accepts the call.
     */
    public BoxLayout(Context context)
    {
        super(context);
        expanded = false;
        savedExpanded = false;
        widgetCenterCallBack = null;
        int i = getResources().getDimensionPixelSize(R.dimen.box_layout_dimen);
        setPadding(0, i, 0, i);
        vSpace = getResources().getDimensionPixelSize(R.dimen.box_layout_v_space);
        expandIcon = new WidgetIconView(this, context);
        expandIcon.onThemeChanged();
        expandIcon.setOnClickListener(new BoxLayoutClickListener(this));
    }

    /**
     * False in edit mode, inside a folder, when empty, or when every child fits the collapsed
     * rows; with 4 columns (12 slots) it turns true at 13 children.
     */
    private boolean shouldShowExpand()
    {
        boolean flag = true;
        if(editMode || inFolder || children == null || children.size() <= 0 || children.size() <= columns * collapsedRows())
            flag = false;
        return flag;
    }

    /**
     * More than 4 columns gives 2 rows, otherwise 3: 5 columns show 10 slots, 4 columns show 12.
     */
    private int collapsedRows()
    {
        int i;
        if(columns > 4)
            i = 2;
        else
            i = 3;
        return i;
    }

    public final int indexOfBox(View view)
    {
        return children.indexOf(view);
    }

    /**
     * Notifies the callback with the new state before asking for a new layout.
     */
    public final void toggleExpanded()
    {
        boolean flag;
        if(!expanded)
            flag = true;
        else
            flag = false;
        expanded = flag;
        expandIcon.onThemeChanged();
        if(widgetCenterCallBack != null)
            widgetCenterCallBack.onExpandChanged(expanded);
        requestLayout();
        invalidate();
    }

    /**
     * The view is appended, then moveChild shifts it to index i. With 3 children and i=1, it is
     * added at 3 and moved to 1, pushing the old items at 1 and 2 back. With i equal to the old
     * size it stays at the end.
     */
    public final void insertViewAt(View view, int i)
    {
        if(i >= 0 && i <= children.size())
        {
            addView(view);
            moveChild(view, getChildAt(i));
        }
    }

    /**
     * Only the ordered list changes; nothing happens unless both views are in it.
     */
    public final void swapChildren(View view, View view1)
    {
        if(children.contains(view) && children.contains(view1))
        {
            int i = children.indexOf(view);
            int j = children.indexOf(view1);
            children.set(i, view1);
            children.set(j, view);
            requestLayout();
            invalidate();
        }
    }

    /**
     * The expand icon is attached with addViewInLayout and never enters this list, so
     * getChildCount and getChildAt do not count it.
     */
    public void addView(View view)
    {
        children.add(view);
        super.addView(view);
    }

    /**
     * Shifts the items between the two positions so the view lands where the target was: moving A
     * onto C in [A,B,C,D] gives [B,C,A,D].
     */
    public final void moveChild(View view, View view1)
    {
        if(children.contains(view) && children.contains(view1))
        {
            int i = children.indexOf(view);
            int j = children.indexOf(view1);
            if(i < j)
            {
                for(int k = i; k < j; k++)
                    children.set(k, children.get(k + 1));

            } else
            {
                for(int l = i; l > j; l--)
                    children.set(l, children.get(l - 1));

            }
            children.set(j, view);
            requestLayout();
            invalidate();
        }
    }

    public View getChildAt(int index)
    {
        return (View)children.get(index);
    }

    public int getChildCount()
    {
        return children.size();
    }

    /**
     * Nothing is placed until the box size and the column count are positive.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if(boxWidth > 0 && boxHeight > 0 && columns > 0)
        {
            int viewCount = children.size();
            removeView(expandIcon);
            View child;
            // Every child first gets a zero-size frame, so children past the collapsed rows, or
            // any left out below, show nothing.
            for(Iterator iterator = children.iterator(); iterator.hasNext(); child.layout(0, 0, 0, 0))
                child = (View)iterator.next();

            // Each column is shifted right by half the gap, so the gaps split evenly at both
            // edges.
            int halfH = hSpace / 2;
            int hOffset = getPaddingTop();
            int vOffset = -1;
            int xPos = -1;
            int yPos = -1;
            for(int i = 0; i < viewCount; i++)
            {
                child = (View)children.get(i);
                // A skipped child still uses its index, so an invisible child leaves an empty slot
                // in the grid.
                if(child == null || child.getVisibility() != 0)
                    continue;
                vOffset = i / columns;
                if(!(expanded))
                {
                    // Index of the last collapsed slot: with 4 columns, 4*3-1 = 11.
                    int collapseEndPos = columns * collapsedRows() - 1;
                    // when collapsed, the last visible slot shows the expand icon instead
                    if(i == collapseEndPos && shouldShowExpand() && viewCount > collapseEndPos + 1)
                    {
                        xPos = i % columns * (boxWidth + hSpace) + halfH;
                        yPos = i / columns * (boxHeight + vSpace) + hOffset;
                        removeView(expandIcon);
                        addViewInLayout(expandIcon, i, generateDefaultLayoutParams());
                        expandIcon.layout(xPos, yPos, boxWidth + xPos, boxHeight + yPos);
                        child.layout(0, 0, 0, 0);
                        break;
                    }
                    // Stops at the first child past the collapsed rows when the icon branch did
                    // not end the loop, such as when the child at the last slot is not visible.
                    if(vOffset >= collapsedRows())
                        break;
                }
                // With boxWidth 100, hSpace 20 and 4 columns, i=5 lands in column 1 at x = 120 +
                // 10 = 130, in row 1.
                xPos = i % columns * (boxWidth + hSpace) + halfH;
                yPos = i / columns * (boxHeight + vSpace) + hOffset;
                child.layout(xPos, yPos, boxWidth + xPos, boxHeight + yPos);
                // If the last row is full, the icon opens a new row in the last column: 16
                // children in 4 columns put it in row 4. Otherwise it takes the last column of the
                // last row: 13 children put it in row 3.
                if(i == viewCount - 1 && shouldShowExpand())
                {
                    if(viewCount % columns == 0)
                    {
                        xPos = (columns - 1) * (boxWidth + hSpace) + halfH;
                        yPos = (1 + i / columns) * (boxHeight + vSpace) + hOffset;
                    } else
                    {
                        xPos = (columns - 1) * (boxWidth + hSpace) + halfH;
                        yPos = i / columns * (boxHeight + vSpace) + hOffset;
                    }
                    removeView(expandIcon);
                    addViewInLayout(expandIcon, i, generateDefaultLayoutParams());
                    expandIcon.layout(xPos, yPos, boxWidth + xPos, boxHeight + yPos);
                }
            }

        }
    }

    /**
     * Each child is measured exactly boxWidth wide (0x40000000 is MeasureSpec.EXACTLY) with an
     * unspecified height, and boxHeight grows to the tallest child.
     */
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        if(boxWidth <= 0)
        {
            super.onMeasure(widthSpec, heightSpec);
        } else
        {
            int maxWidth = View.MeasureSpec.getSize(widthSpec);
            widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(boxWidth, 0x40000000);
            heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(boxHeight, 0);
            int viewCount = children.size();
            for(int i = 0; i < viewCount; i++)
            {
                View view = (View)children.get(i);
                if(view == null)
                    continue;
                view.measure(widthSpec, heightSpec);
                boxHeight = Math.max(view.getMeasuredHeight(), boxHeight);
            }

            expandIcon.measure(widthSpec, heightSpec);
            // Width 480, box 100, minimum gap 20: 480/120 = 4 columns, and hSpace = (480-400)/4 =
            // 20. With 0 columns the height stays 0, and with 1 column hSpace keeps its earlier
            // value.
            columns = Math.min(6, (maxWidth / (boxWidth + hMinSpace)));
            if(columns > 1)
                hSpace = (maxWidth - columns * boxWidth) / columns;
            heightSpec = 0;
            if(viewCount > 0 && columns > 0)
            {
                // Rows round up: 13 children in 4 columns give 12/4+1 = 4, cut to 3 when
                // collapsed. When expanded, a full last row plus the icon needs one more row,
                // matching onLayout.
                int row = (viewCount - 1) / columns + 1;
                if(!(expanded))
                {
                    row = Math.min(row, collapsedRows());
                } else
                {
                    if(shouldShowExpand() && viewCount % columns == 0)
                        row++;
                }
                // Height is rows of boxes, plus vSpace between rows, plus vertical padding.
                heightSpec = boxHeight * row + (row - 1) * vSpace + getPaddingTop() + getPaddingBottom();
            }
            setMeasuredDimension(maxWidth, heightSpec);
        }
    }

    public void removeAllViews()
    {
        children.clear();
        super.removeAllViews();
    }

    public void removeView(View view)
    {
        children.remove(view);
        super.removeView(view);
    }

    /**
     * Does not request a layout itself; the new size applies at the next measure.
     */
    public void setBoxSize(int w, int h)
    {
        boxWidth = w;
        boxHeight = h;
    }

    public void setBoxWidth(int w)
    {
        boxWidth = w;
    }

    /**
     * Entering saves the expanded state and forces it on; leaving restores it. Visibility 8 is
     * GONE and 0 is VISIBLE. Entering twice stores true as the saved state.
     */
    public void setEditMode(boolean enable)
    {
        editMode = enable;
        if(!(editMode))
        {
            expanded = savedExpanded;
            expandIcon.setVisibility(0);
        } else
        {
            savedExpanded = expanded;
            expanded = true;
            expandIcon.setVisibility(8);
            expandIcon.layout(0, 0, 0, 0);
        }
        requestLayout();
        invalidate();
    }

    public void setHMinSpace(int space)
    {
        hMinSpace = space;
    }

    /**
     * Only shouldShowExpand reads this, and no layout is requested here.
     */
    public void setIsInFolder(boolean enable)
    {
        inFolder = enable;
    }

    /**
     * Applied only when left or right is 0; otherwise the whole call, top and bottom too, is
     * dropped, so setPadding(8,0,8,0) does nothing.
     */
    public void setPadding(int padLeft, int padTop, int padRight, int padBottom)
    {
        if(padLeft == 0 || padRight == 0)
            super.setPadding(padLeft, padTop, padRight, padBottom);
    }

    /**
     * Unlike toggleExpanded, the callback is not told.
     */
    public void setSpeedDialExpand(boolean expand)
    {
        expanded = expand;
        expandIcon.onThemeChanged();
        requestLayout();
        invalidate();
    }

    public void setVSpace(int space)
    {
        vSpace = space;
    }

    public void setWidgetCenterCallBack(HomeLayoutListener listener)
    {
        widgetCenterCallBack = listener;
    }

    /**
     * Order used for measuring and layout; only the overrides in this class keep it in step with
     * the ViewGroup's own children.
     */
    private ArrayList children = new ArrayList();
    private int boxWidth;
    private int boxHeight;
    /**
     * Recomputed on every onMeasure once a box width is set.
     */
    private int columns = 1;
    boolean expanded;
    private boolean editMode;
    private boolean inFolder;
    private int vSpace = 4;
    private int hSpace = 4;
    private int hMinSpace = 4;
    private boolean savedExpanded;
    private HomeLayoutListener widgetCenterCallBack;
    private WidgetIconView expandIcon;
}
