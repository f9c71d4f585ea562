/*
 * Acts as a drop target that scrolls while a drag stays over it: onDragEnter starts a Timer that
 * runs ScrollTriggerTask at once and then every 80 ms, and onDragExit or onDrop cancels it through
 * stopScrolling.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.uc.browser.homepage.HomeLayoutListener;
import com.uc.view.drag.DragView;
import com.uc.view.drag.DropTarget;

import java.util.Timer;

public class ScrollTriggerView extends View implements DropTarget {

  private Timer scrollTimer = null;
  Handler handler;
  HomeLayoutListener widgetCenterCallBack;

  public ScrollTriggerView(Context context) {
    super(context);
    initHandler();
  }

  public ScrollTriggerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHandler();
  }

  private void initHandler() {
    handler = new ScrollTriggerHandler(this);
  }

  // Keeps scrolling periodically while a drag hovers over this view.
  @Override
  public final void onDragEnter(Object obj) {
    // No timer starts until a HomeLayoutListener has been set.
    if (widgetCenterCallBack != null) {
      scrollTimer = new Timer();
      ScrollTriggerTask task = new ScrollTriggerTask(this);
      // Timer tasks run on the Timer's own background thread, not the UI thread.
      scrollTimer.schedule(task, 0L, 80L);
    }
  }

  @Override
  public final void onDragOver(DragView dragView, Object obj) {
  }

  @Override
  public final void onDragExit() {
    stopScrolling();
  }

  @Override
  public final void onDrop(DragView dragView, Object obj) {
    stopScrolling();
  }

  public final void stopScrolling() {
    if (scrollTimer != null) {
      scrollTimer.cancel();
      // Nulling the field makes a second call do nothing.
      scrollTimer = null;
    }
  }

  public void setWidgetCenterCallBack(HomeLayoutListener callBack) {
    widgetCenterCallBack = callBack;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }
}
