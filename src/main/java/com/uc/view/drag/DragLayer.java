/*
 * FrameLayout that gates dragging with allowDrag, sends touch events to a DragController while
 * dragging is allowed, and acts as a drop target that lays the dropped child out again at its
 * current size.
 */
package com.uc.view.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout implements DragPermission,DropTarget{

	private DragController dragController;
	private boolean allowDrag = false;
	
	public DragLayer(Context context) {
		super(context);
	}

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean isDragAllowed(){
		return allowDrag;
	}

	@Override
	public void onDrop(DragView dragView, Object dragData) {
		// dragData must be a View or the cast throws; its old layout params are replaced by new
		// ones that carry only its current width and height.
		View view = (View) dragData;
		int width = view.getWidth();
		int height = view.getHeight();
		LayoutParams lp = new LayoutParams(width, height);
		updateViewLayout(view, lp);
	}

	@Override
	public void onDragEnter(Object dragData) {
		
	}

	@Override
	public void onDragExit() {
		
	}

	@Override
	public void onDragOver(DragView dragView, Object dragData) {
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(!allowDrag || dragController == null){
			return super.dispatchKeyEvent(event);
		}
		// While a drag runs, key events are consumed without reaching the children.
		return (dragController.isDragging()) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if(!allowDrag || dragController == null){
			return super.dispatchUnhandledMove(focused, direction);
		}
		// With drag enabled, focus moves the children did not handle are reported as not handled.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With drag disabled, the touch-down point is still recorded, so a drag started later has
		// a position for its floating view.
		if(!allowDrag && dragController != null && event.getAction() == MotionEvent.ACTION_DOWN){
			dragController.setTouchPoint((int)event.getRawX(), (int)event.getRawY());
		}
		return (allowDrag && dragController != null) ? dragController.interceptTouch(event) : super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return (allowDrag && dragController != null) ? dragController.handleTouchEvent(event) : super.onTouchEvent(event);
	}

	public void setAllowDrag(boolean allowDrag){
		this.allowDrag = allowDrag;
	}
	
	public void setDragController(DragController dragController){
		this.dragController = dragController;
	}
}
