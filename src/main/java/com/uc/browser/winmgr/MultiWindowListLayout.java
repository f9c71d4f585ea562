/*
 * Wraps a SelectableList that this view draws, sizes and passes touches to itself, showing only
 * the bottom visibleHeight pixels of the view. onMeasure caps the list height at maxHeight, which
 * is the screen height minus padding, bar and margin dimensions; onLayout and onIndexChanged then
 * size the list and visibleHeight to match. While any item view is animating, a RedrawTask posted
 * on handler invalidates the view every 50 ms until the animations finish or stopRedraw is called.
 */
package com.uc.browser.winmgr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.uc.browser.R;

import com.uc.platform.DeviceInfo;

import unnamed.IndexListener;
import unnamed.SelectableList;
import unnamed.ListItemView;
import unnamed.AppConfig;
import unnamed.ThemeResourceManager;

/**
 * 多窗口页面窗口列表界面。
 * 
 */
public class MultiWindowListLayout extends View implements IndexListener {

	/**
	 * Package-visible so MultiWindowViewEx can fill it with items and attach its change listener.
	 */
	SelectableList listView;

	private Drawable bgNormal;

	private Drawable bgPressed;

	private Drawable bgFocused;

	/** 每个窗口view的间隔 */
	private int gap = ThemeResourceManager.getInstance().
	getDimensionPixelSize2(R.dimen.multi_window_list_layout_gap);
	
	// 列表最大高度
	private int maxHeight;
	
	//额外预留值
	private int extraPadding;
	
	/** 维持当前的可视高度 */
	private int visibleHeight;

	public MultiWindowListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgNormal = new ColorDrawable(ThemeResourceManager.getInstance()
				.getColor(150));
		bgPressed = new ColorDrawable(ThemeResourceManager.getInstance()
				.getColor(151));
		bgFocused = new ColorDrawable(ThemeResourceManager.getInstance()
				.getColor(151));
		// A starting value only; onMeasure recomputes maxHeight on every measure pass.
		maxHeight = 320;
		// Extra pixels taken off in the maxHeight formula in onMeasure.
		extraPadding = 20;
		// The Handler binds to the looper of the thread that builds the view, so the redraw task
		// runs on that thread.
		handler = new Handler();
		redrawTask = new RedrawTask(this);
		setupList();
	}

	public MultiWindowListLayout(Context context) {
		super(context);
		bgNormal = new ColorDrawable(ThemeResourceManager.getInstance()
				.getColor(150));
		bgPressed = new ColorDrawable(ThemeResourceManager.getInstance()
				.getColor(151));
		bgFocused = new ColorDrawable(ThemeResourceManager.getInstance()
				.getColor(151));
		maxHeight = 320;
		extraPadding = 20;
		handler = new Handler();
		redrawTask = new RedrawTask(this);
		setupList();
	}

	private void setupList() {
		ThemeResourceManager trManager = ThemeResourceManager.getInstance();
		this.listView = new SelectableList();
		this.listView.setItemSpacing(gap);

		this.listView.setBackground(new ColorDrawable(ThemeResourceManager
				.getColor(212)));
		this.listView.setItemBackgrounds(new Drawable[] { this.bgNormal, this.bgPressed,
				this.bgFocused });
		this.listView.setScrollbarThumb(trManager
				.getDrawable2(10371));
		this.listView.setItemHeight(trManager
				.getDimensionPixelSize2(R.dimen.multi_window_list_layout_dimen));
		// Item redraw requests come back through ListLayoutListener, which invalidates this view,
		// and index changes arrive in onIndexChanged.
		this.listView.setRedrawListener(new ListLayoutListener(this));
		this.listView.setIndexListener(this);
	}

	/**
	 * 执行重绘任务的Handler。
	 */
	Handler handler;

	Runnable redrawTask;

	/**
	 * 停止多窗口界面列表动画的重画任务。
	 */
	public final void stopRedraw() {
		this.handler.removeCallbacks(this.redrawTask);
	}

	@Override
	public final void onIndexChanged(int index) {
		// The value is treated as a new list height in pixels. It is capped at maxHeight, and when
		// it differs from the list's height, the list, visibleHeight and this view's layout height
		// (the value plus vertical padding) are all updated. For example, with maxHeight 500 a
		// value of 620 gives a list height of 500.
		if (listView != null) {
			if (index > maxHeight) {
				index = maxHeight;
			}
			if (index != this.listView.getHeight()) {
				visibleHeight = index;
				this.listView.setSize(this.listView.getWidth(), index);
				android.view.ViewGroup.LayoutParams lp = 
					getLayoutParams();
				// With no layout params yet, new ones are made using the current width.
				if (null == lp) {
					lp = new android.view.ViewGroup.LayoutParams(
							getWidth(), index + getPaddingBottom() + getPaddingTop());
				} else {
					lp.height = index + getPaddingBottom() + getPaddingTop();
				}
				setLayoutParams(lp);
				requestLayout();
			}
		}
	}

	/**
	 * 开始多窗口界面列表动画的重绘任务。
	 */
	public final void startRedraw() {
		// Removing first keeps at most one pending task, so repeated calls do not stack redraws.
		this.handler.removeCallbacks(this.redrawTask);
		this.handler.postDelayed(this.redrawTask, 50);
	}

	/**
	 * True as soon as any item view reports an animation; null children are skipped.
	 */
	public final boolean isAnimating() {
		int size = this.listView.getChildCount();
		for (int i = 0; i < size; i++) {
			ListItemView itemView = (ListItemView) this.listView
					.getChild(i);
			if (itemView != null && itemView.isAnimating()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to the list, and the list's result decides whether the key was
		// consumed.
		return this.listView.onKeyEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Shifts drawing so the list starts visibleHeight above the bottom edge, then clips to its
		// visible part; for example, height 600 with visibleHeight 400 draws the list from y 200.
		canvas.translate(0, this.getHeight() - visibleHeight);
		canvas.clipRect(0, 0, this.getWidth(), visibleHeight);
		this.listView.draw2(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);		
		// The list is resized on every layout from its content height, capped at maxHeight, so
		// visibleHeight follows the number of items.
		int currentHeight = this.listView.getContentHeight();
		if (currentHeight > maxHeight) {
			currentHeight = maxHeight;
		}
		visibleHeight = currentHeight;
		this.listView.setSize(right - left, currentHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ThemeResourceManager trManager = ThemeResourceManager.getInstance();
		int screenHeight = DeviceInfo.getInstance().getScreenMetrics().height;
		int paddingTop = trManager.getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset);
		int paddingBottom = trManager.getDimensionPixelSize2(R.dimen.multi_window_list_layout_padding_bottom);
		int windowInsetHeight = DeviceInfo.getInstance().getWindowInsetHeight();
		int tabBarHeight = trManager.getDimensionPixelSize2(R.dimen.web_view_zoom_top_offset);
		int listViewTopMargin = 
			trManager.getDimensionPixelSize2(R.dimen.multi_window_list_layout_list_view_top_margin);
		// 全屏时不扣除窗口的顶部高度
		this.maxHeight = screenHeight - paddingTop - paddingBottom
				- (AppConfig.getSettings().isFullScreen() ? 0 : windowInsetHeight)
				- tabBarHeight - extraPadding - listViewTopMargin;

		if (null != this.listView) {
			int currentHeight = this.listView.getContentHeight();
			if (currentHeight > maxHeight) {
				currentHeight = maxHeight;
			}
			// Keeps the width from super and sets the height to the capped content height plus
			// vertical padding, so the view wraps the list up to the cap.
			this.setMeasuredDimension(getMeasuredWidth(), currentHeight + getPaddingBottom() + getPaddingTop());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y is moved into list coordinates with the same offset used in onDraw; down, up and move
		// are passed as codes 0, 1 and 2, and other actions are not handled.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return this.listView.dispatchTouch((byte) 0, (int) event
					.getX(), (int) event.getY() - getHeight() + visibleHeight);
		case MotionEvent.ACTION_UP:
			return this.listView.dispatchTouch((byte) 1, (int) event
					.getX(), (int) event.getY() - getHeight() + visibleHeight);
		case MotionEvent.ACTION_MOVE:
			return this.listView.dispatchTouch((byte) 2, (int) event
					.getX(), (int) event.getY() - getHeight() + visibleHeight);
		}
		return false;
	}
}
