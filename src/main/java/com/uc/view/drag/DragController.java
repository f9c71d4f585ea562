/*
 * Runs a drag-and-drop session within a window. startDrag snapshots a view, enlarges the snapshot
 * by 10 percent and floats it as a DragView under the finger; the touch handlers then move it and
 * report enter, over, exit and drop to the registered DropTargets. lastX and lastY must already
 * hold the touch point, recorded by interceptTouch on ACTION_DOWN or by setTouchPoint, because the
 * floating view is placed relative to it. Those same calls refresh displayMetrics, which bound
 * every coordinate through clamp. endDrag ends each session: it shows the source again, notifies
 * the end callback and removes the floating view.
 */
package com.uc.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.uc.util.BitmapUtil;

import java.util.ArrayList;

public final class DragController  {

    private DragView dragView;
    private DragEndCallback endCallback;
    private float lastX, lastY;
    private final int[] locationBuf = new int[2];
    private Rect hitRect = new Rect();
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Context context;
    private InputMethodManager inputMethodManager;
    public static int defaultDragMode = 2;
    /**
     * The drag type that moves the view: its source is hidden while it is dragged.
     */
    public static final int DRAG_ACTION_MOVE = 0;
    
    private ArrayList dropTargets = new ArrayList();
    private DropTarget lastTarget;
    private Object dragData;
    private boolean dragging;
    private View sourceView;

    public final void startDrag(View view, DragPermission permission, Object data, int dragType)
    {
        // When the permission refuses, nothing changes and dragging stays false.
        if(!permission.isDragAllowed())
        {
            return;
        }
        sourceView = view;
        view.clearFocus();
        view.setPressed(false);
        // The cache settings are saved, forced on with a transparent background for the snapshot,
        // and restored on both branches below.
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache built with a nonzero background is discarded so that the rebuilt one uses the
        // transparent background.
        if(color != 0)
            view.destroyDrawingCache();
        view.buildDrawingCache();
        Bitmap bitmap;
        Bitmap source = view.getDrawingCache();
        if(source == null)
        {
        	Log.e("DragController", "failed getViewBitmap(" + view + ")", new RuntimeException());
            bitmap = null;
            view.setWillNotCacheDrawing(willNotCacheDrawing);
            view.setDrawingCacheBackgroundColor(color);
        } else
        {
            Matrix matrix = new Matrix();
            // transformBitmap applies this scale to the whole cache, so a 200x100 view gives about
            // a 220x110 image; the cache is then destroyed and only the scaled bitmap remains.
            matrix.postScale(1.1F, 1.1F);
            bitmap = BitmapUtil.transformBitmap(source, source.getWidth(), source.getHeight(), matrix);
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCacheDrawing);
            view.setDrawingCacheBackgroundColor(color);
        }
        if(bitmap != null)
        {
        	int xy[] = locationBuf;
            view.getLocationOnScreen(xy);
            int left = xy[0];
            int top = xy[1];
            // Centers the larger image over the view: a view at left 100 and width 200 with a
            // 220-wide image gives registrationX = 100 - 10 = 90.
            int registrationX = left - (bitmap.getWidth() - view.getWidth()) / 2;
            int registrationY = top - (bitmap.getHeight() - view.getHeight()) / 2;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if(inputMethodManager == null)
                inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Offset of the touch inside the image: with lastX 150 it is 60, and showAt then
            // places the window at 150 - 60 = 90, right over the enlarged view.
            int offsetX = (int)lastX - registrationX;
            int offsetY = (int)lastY - registrationY;
            dragging = true;
            dragData = data;
            dragView = new DragView(context, bitmap, offsetX, offsetY, width, height);
            dragView.showAt((int)lastX, (int)lastY);
            // Only DRAG_ACTION_MOVE hides the source, but endDrag makes it VISIBLE for every type.
            if(dragType == DRAG_ACTION_MOVE)
                view.setVisibility(View.GONE);
        }
    }

    public final boolean isDragging()
    {
        return dragging;
    }

    public final boolean handleTouchEvent(MotionEvent event)
    {
        if(!dragging)
            return false;
        int xy[] = locationBuf;
        // Clamped coordinates are used for hit testing and dropping, while moveTo below receives
        // the raw ones.
        int left = clamp((int)event.getRawX(), displayMetrics.widthPixels);
        int top = clamp((int)event.getRawY(), displayMetrics.heightPixels);
        DropTarget current;
        switch(event.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            lastX = left;
            lastY = top;
            break;

        case MotionEvent.ACTION_MOVE:
            dragView.moveTo((int)event.getRawX(), (int)event.getRawY());
            // Same target gets onDragOver; a new target gets onDragEnter after the old one's
            // onDragExit; leaving all targets sends onDragExit. A newly entered target gets no
            // onDragOver on that same event.
            current = findDropTarget(left, top, xy);
            if(current != null)
                if(lastTarget == current)
                {
                    current.onDragOver(dragView, dragData);
                } else
                {
                    if(lastTarget != null)
                        lastTarget.onDragExit();
                    current.onDragEnter(dragData);
                }
            else
                if(lastTarget != null)
                    lastTarget.onDragExit();
            lastTarget = current;
            break;

        case MotionEvent.ACTION_UP:
            if(dragging)
                drop(left, top);
            endDrag();
            lastX = 0.0F;
            lastY = 0.0F;
            break;

        // Cancel ends the drag without dropping here, while interceptTouch drops on ACTION_CANCEL
        // as well.
        case MotionEvent.ACTION_CANCEL:
            endDrag();
            lastX = 0.0F;
            lastY = 0.0F;
            break;
        }
        return true;
    }

    public final boolean interceptTouch(MotionEvent event)
    {
        // Metrics are refreshed at the start of each gesture so that clamp uses the current
        // display size.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            updateDisplayMetrics();
        int left = clamp((int)event.getRawX(), displayMetrics.widthPixels);
        int top = clamp((int)event.getRawY(), displayMetrics.heightPixels);
        switch(event.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            lastX = left;
            lastY = top;
            // Clearing the last target makes the first move of a new gesture send onDragEnter.
            lastTarget = null;
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if(dragging)
                drop(left, top);
            endDrag();
            lastX = 0.0F;
            lastY = 0.0F;
            break;
        }
        // Once a drag is active this returns true, so DragLayer intercepts and later events reach
        // handleTouchEvent.
        return dragging;
    }

    /**
     * Lets DragLayer record the touch-down point while dragging is off, so that a later startDrag
     * knows where the finger is.
     */
    public final void setTouchPoint(int touchX, int touchY)
    {
        updateDisplayMetrics();
        int x = clamp(touchX, displayMetrics.widthPixels);
        int y = clamp(touchY, displayMetrics.heightPixels);
        lastX = x;
        lastY = y;
        lastTarget = null;
    }

    private static int clamp(int value, int max)
    {
        // Keeps a value in [0, max-1]: with max 1080, -5 becomes 0 and 1200 becomes 1079.
        if(value < 0)
            value = 0;
        else
        if(value >= max)
            value = max - 1;
        return value;
    }

    private boolean drop(float touchX, float touchY)
    {
        boolean dropped = false;
        int x = (int)touchX;
        int y = (int)touchY;
        int xy[] = locationBuf;
        DropTarget target = findDropTarget(x, y, xy);
        if(target != null)
        {
            // The target gets onDragExit before onDrop, so its hover state is cleared first; the
            // result is true only when a target was hit.
            target.onDragExit();
            target.onDrop(dragView, dragData);
            dropped = true;
        }
        return dropped;
    }

    private void endDrag()
    {
        // The dragging flag makes later calls, whether from the touch handlers or cancelDrag, do
        // nothing after the first.
        if(dragging)
        {
            dragging = false;
            if(sourceView != null)
                sourceView.setVisibility(View.VISIBLE);
            if(endCallback != null)
                endCallback.onDragEnd();
            if(dragView != null)
            {
                dragView.removeFromWindow();
                dragView = null;
            }
        }
    }

    private void updateDisplayMetrics()
    {
        DisplayMetrics displaymetrics = displayMetrics;
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        display.getMetrics(displaymetrics);
    }

    public final void cancelDrag()
    {
        endDrag();
    }

    public final void setEndCallback(DragEndCallback dragendcallback)
    {
        endCallback = dragendcallback;
    }

    public final void addDropTarget(DropTarget droptarget)
    {
        // Duplicates are ignored, so each target gets one notification per event.
        if(!dropTargets.contains(droptarget))
            dropTargets.add(droptarget);
    }

    public final void removeDropTarget(DropTarget droptarget)
    {
        dropTargets.remove(droptarget);
    }

    public final void clearDropTargets()
    {
        dropTargets.clear();
    }

    public final ArrayList getDropTargets()
    {
        // Returns the live list, so changes made through it affect hit testing directly.
        return dropTargets;
    }

    private DropTarget findDropTarget(int x, int y, int xy[])
    {
    	Rect hitRect = this.hitRect;
    	ArrayList dropTargets = this.dropTargets;
        DropTarget droptarget;
        // Scans from the most recently added target backwards, so the later one wins where targets
        // overlap.
        for(int i = dropTargets.size() - 1; i >= 0; i--)
        {
            droptarget = (DropTarget)dropTargets.get(i);
            droptarget.getHitRect(hitRect);
            droptarget.getLocationOnScreen(xy);
            // getHitRect is in parent coordinates; adding the screen position minus left/top moves
            // it to screen coordinates, e.g. left 10 at screen x 110 shifts the rect by 100.
            int xOffset = xy[0]-droptarget.getLeft();
            int yOffset = xy[1]-droptarget.getTop();
            hitRect.offset(xOffset,yOffset);
            // A target that is itself the drag data is skipped; on a hit, xy is rewritten to the
            // touch point relative to the target's screen origin.
            if(hitRect.contains(x, y) && droptarget != dragData)
            {
                xy[0] = x - xy[0];
                xy[1] = y - xy[1];
                return droptarget;
            }
        }

        droptarget = null;
        return droptarget;
    }

    public DragController(Context context)
    {
        dragging = false;
        this.context = context;
    }
}
