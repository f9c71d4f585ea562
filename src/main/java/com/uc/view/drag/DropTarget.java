package com.uc.view.drag;

import android.graphics.Rect;

/**
 * all the component which want to get drag event should implement this interface
 */
public interface DropTarget {

    /**
     * called when the drag is released over this target
     */
    void onDrop(DragView dragView, Object dragData);

    /**
     * called when the drag enters this target
     */
    void onDragEnter(Object dragData);
    
    /**
     * called while the drag moves over this target
     */
    void onDragOver(DragView dragView, Object dragData);

    /**
     * called when the drag leaves this target or before a drop on it
     */
    void onDragExit();

    /**
     * Fills rect in parent coordinates. findDropTarget shifts it to screen coordinates using
     * getLocationOnScreen, getLeft and getTop.
     */
    void getHitRect(Rect rect);

    void getLocationOnScreen(int[] locations);

	int getLeft();

	int getTop();
}
