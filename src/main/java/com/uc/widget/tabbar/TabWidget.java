package com.uc.widget.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ThemeResourceManager;

/**
 * Pages under a row of tabs, one page shown at a time. A tap on a tab, or a horizontal slide over
 * the pages, changes the page; a cursor line under the tabs marks the current one.
 */
public class TabWidget extends LinearLayout implements View.OnClickListener {
	private final LinearLayout tabBar;
	private final View cursorStrip;
	private final FrameLayout pageContainer;
	private final Paint cursorPaint = new Paint();
	private final ArrayList<View> pages = new ArrayList<View>();
	private final ArrayList<View> tabs = new ArrayList<View>();
	private final int touchSlop;
	private int selectedIndex = -1;
	private float downX;
	private float downY;
	private OnTabChangedListener tabChangedListener;
	private TabBarPageListener slideListener;

	public TabWidget(Context context) {
		this(context, null);
	}

	public TabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.tabBar = new LinearLayout(context);
		addView(this.tabBar, new LayoutParams(-1, (int) (40 * context.getResources().getDisplayMetrics().density)));
		this.cursorStrip = new View(context);
		addView(this.cursorStrip, new LayoutParams(-1, (int) (3 * context.getResources().getDisplayMetrics().density)));
		this.pageContainer = new FrameLayout(context);
		addView(this.pageContainer, new LayoutParams(-1, 0, 1.0f));
		refreshTheme();
	}

	/**
	 * Adds a page with the view that stands for it in the tab row; the first page added is shown.
	 */
	public void addTab(View page, View tab) {
		this.pages.add(page);
		this.tabs.add(tab);
		tab.setOnClickListener(this);
		this.tabBar.addView(tab, new LayoutParams(0, -1, 1.0f));
		page.setVisibility(GONE);
		this.pageContainer.addView(page, new FrameLayout.LayoutParams(-1, -1));
		if (this.selectedIndex < 0) {
			setCurrentTab(0, false);
		}

		invalidate();
		if (this.tabChangedListener != null) {
			this.tabChangedListener.onTabsLoaded();
		}
	}

	/**
	 * Adds a page whose tab is its title.
	 */
	public void addTab(View page, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(ThemeResourceManager.getColor(371));
		addTab(page, tab);
	}

	/**
	 * Shows the page at index; notify tells the tab-changed listener. An index out of range is ignored.
	 */
	public void setCurrentTab(int index, boolean notify) {
		if (index < 0 || index >= this.pages.size() || index == this.selectedIndex) {
			return;
		}

		int previous = this.selectedIndex;
		if (previous >= 0) {
			this.pages.get(previous).setVisibility(GONE);
		}

		this.pages.get(index).setVisibility(VISIBLE);
		this.selectedIndex = index;
		invalidate();
		if (notify && this.tabChangedListener != null) {
			this.tabChangedListener.onTabChanged(index, previous);
		}
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public void setTabbarVisible(int visibility) {
		this.tabBar.setVisibility(visibility);
	}

	public void setBottomCursorVisibility(int visibility) {
		this.cursorStrip.setVisibility(visibility);
	}

	public void setTopBackgroundDrawable(Drawable background) {
		this.tabBar.setBackgroundDrawable(background);
	}

	/**
	 * Takes the cursor and title colours from the current theme again.
	 */
	public void refreshTheme() {
		int color = ThemeResourceManager.getColor(371);
		this.cursorPaint.setColor(color);
		for (View tab : this.tabs) {
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(color);
			}
		}

		invalidate();
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		this.tabChangedListener = listener;
	}

	public void setOnTabSlideDestinationListener(TabBarPageListener listener) {
		this.slideListener = listener;
	}

	@Override
	public void onClick(View tab) {
		int index = this.tabs.indexOf(tab);
		if (this.tabChangedListener != null) {
			this.tabChangedListener.onTabSelected(index);
		}

		setCurrentTab(index, true);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The cursor spans one tab's share of the width, under the current tab.
		if (this.cursorStrip.getVisibility() == VISIBLE && this.selectedIndex >= 0) {
			float width = (float) getWidth() / this.pages.size();
			canvas.drawRect(width * this.selectedIndex, this.cursorStrip.getTop(), width * (this.selectedIndex + 1),
					this.cursorStrip.getBottom(), this.cursorPaint);
		}
	}

	/**
	 * Takes over a gesture once it moves sideways further than it moves up or down.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
			this.downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(event.getX() - this.downX);
			return dx > this.touchSlop && dx > Math.abs(event.getY() - this.downY);
		}

		return false;
	}

	/**
	 * A slide of a quarter of the width or more goes to the next page (leftwards) or the previous one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
			this.downY = event.getY();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			float dx = event.getX() - this.downX;
			int previous = this.selectedIndex;
			if (action == MotionEvent.ACTION_UP && Math.abs(dx) >= getWidth() / 4) {
				setCurrentTab(dx < 0 ? previous + 1 : previous - 1, true);
			}

			if (this.slideListener != null) {
				if (this.selectedIndex != previous) {
					this.slideListener.onPageLeft(previous);
				}

				this.slideListener.onPageSettled();
			}
		}

		return true;
	}
}
