package com.uc.view.drag;

/**
 * callback when drag ends 
 */
public interface DragEndCallback {

    /**
     * Called once per drag, after dragging is cleared and before the drag view leaves the window.
     */
    void onDragEnd();
}
