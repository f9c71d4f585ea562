/*
 * A scrollable list of ListItemView rows with one checked row, whose zero-based index is kept in
 * selectedIndex2 while the inherited selectedIndex holds that index plus one. Drawing, touch and
 * size changes re-sync the two, and removal picks a new checked row. The center key and
 * requestSelection report a chosen index to ChangeListener, and scroll corrections report content
 * height to IndexListener.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.uc.widget.BaseWidget;
import com.uc.widget.ScrollableListView;

public final class SelectableList extends ScrollableListView {
    
    private int selectedIndex2 = 0;
    private int targetIndex;
    private ChangeListener changeListener;
    private IndexListener indexListener;

    public final void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }
    
    /** The space between two items (the divider slot). */
    public final void setItemSpacing(int spacing) {
        dividerHeight = spacing;
    }

    public final void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
    }

    /**
     * Removes the row, then checks the row that was checked before, or if none the one now in the
     * removed slot, falling back to the new last row when that slot is past the end. With three
     * rows and the last removed, slot 2 equals the new size 2, so row 1 is checked; an empty list
     * checks nothing.
     */
    public final void removeItem(ListItemView item) {
        this.targetIndex = children == null ? 
                        -1 : children.indexOf(item);
        if(this.targetIndex >= 0) {
            children.remove(targetIndex);
            this.correctScroll(false);
        }
        int selectedIndex = targetIndex;
        for(int i = 0; i < children.size(); i++) {
            ListItemView item2 = (ListItemView) children.get(i);
            if(item2.isChecked()) {
                selectedIndex = i;
            }
            // Every row is unchecked here so that moveContent leaves only the chosen row checked.
            item2.setChecked(Boolean.valueOf(false));
        }
        if(selectedIndex == children.size()) {
            if(selectedIndex - 1 >= 0) {
                this.moveContent(selectedIndex - 1);
            }
        } else { // 移到当前选中项
            this.moveContent(selectedIndex);
        }
        if(changeListener != null) {
            changeListener.onItemRemoved(targetIndex);
        }
        super.focusedIndex = -1;
        super.selectedIndex = 1;
        // Clamps the scroll target to the last row; it becomes -1 when the list is now empty.
        if(targetIndex >= this.children.size()) {
            targetIndex = this.children.size() - 1;
        }
        scrollToItem(targetIndex, false);
    }

    public final void moveContent(int index) {
        this.selectedIndex2 = index;
        if(children.elementAt(index) != null) {
            ((ListItemView) this.children.get(index)).setChecked(
                    Boolean.valueOf(true));
        }
    }
    
    /**
     * Whenever the checked row is drawn, the inherited one-based index and the check flag are
     * restored and its highlight is painted beneath the row.
     */
    @Override
    protected final void drawItem(Canvas canvas, BaseWidget item, int i) {
        ListItemView item2 = (ListItemView) item;
        if(i == selectedIndex2) {
            selectedIndex = selectedIndex2 + 1;
            item2.setChecked(Boolean.valueOf(true));
            super.drawItemBackground(canvas, i);
        }
        super.drawItem(canvas, item, i);
    }

    @Override
    protected final void correctScroll(boolean isOutOfScreen) {
        int contentHeight = this.getContentHeight();
        if(indexListener != null) {
            // Passes the content height, not a row index.
            indexListener.onIndexChanged(contentHeight);
        }
        super.correctScroll(isOutOfScreen);
    }
    
    @Override
    public final boolean dispatchTouch(byte type, int x, int y) {
        boolean result = super.dispatchTouch(type, x, y);
        switch(type) {
        case 1:
        case 3:
            // After the base handles touch types 1 and 3, the one-based index is pulled back to
            // the checked row.
            selectedIndex = selectedIndex2 + 1;
            break;
        default:
            break;
        }
        return result;
    }

    public final void requestSelection(ListItemView item) {
        // Only reports the index; it is -1 when the item is absent or there are no children, and
        // no row's check state changes.
        int index = this.children == null ? -1 : children.indexOf(item);
        if(this.changeListener != null) {
            changeListener.onSelectionRequested(index);
        }
    }
    
    @Override
    public final boolean onKeyEvent(KeyEvent data) {
        if(data.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            int index = selectedIndex - 1;
            if(index >= 0 && 
                    index < children.size()) {
                this.requestSelection(
                        ((ListItemView) children.get(index)));
            }
        }
        // With selectedIndex at 0, a key-up is handed to the base as a key-down of the same key.
        if(data.getAction() == KeyEvent.ACTION_UP && selectedIndex == 0) {
            return super.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    data.getKeyCode()));
        }
        return super.onKeyEvent(data);
    }
    
    @Override
    protected final void onSizeChanged() {
        super.onSizeChanged();        
        // Keeps the checked row in view after a resize.
        scrollToItem(selectedIndex2, false);
    }

}
