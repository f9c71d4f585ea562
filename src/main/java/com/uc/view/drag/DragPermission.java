package com.uc.view.drag;

/**
 * the view which allows drag implements this interface 
 */
public interface DragPermission {
    
    /**
     * startDrag checks this first and returns with no change when it is false.
     */
    boolean isDragAllowed();
}
