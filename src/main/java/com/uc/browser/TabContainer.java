package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.uc.widget.RedrawListener;

/**
 * A row of tabs over the page (a BaseWidget drawn on this view) of the selected tab. A tap on the
 * row selects the tab under it; other touches and keys go to the page. Each tab is drawn over the
 * default drawable in the default or selected text colour; the left and right bottom drawables
 * underline the tabs left and right of the selected one.
 */
public class TabContainer extends View implements RedrawListener {
	private TabItem[] tabs;
	private int selectedIndex = -1;
	private Drawable tabDefaultDrawable;
	private Drawable leftBottom;
	private Drawable rightBottom;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int defaultTextColor = Color.GRAY;
	private int selectedTextColor = Color.BLACK;
	private final int tabHeight;
	private final int lineHeight;
	private IndexSelectListener tabListener;

	public TabContainer(Context context) {
		this(context, null, 0);
	}

	public TabContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		tabHeight = Math.round(40 * density);
		lineHeight = Math.max(1, Math.round(2 * density));
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setFocusable(true);
	}

	public void setTabData(TabItem[] tabs) {
		this.tabs = tabs;
		for (int i = 0; tabs != null && i < tabs.length; i++) {
			tabs[i].page.setSize(getWidth(), Math.max(0, getHeight() - tabHeight));
		}
		invalidate();
	}

	/** Appends TAB after the tabs already set. */
	public final void addTab(TabItem tab) {
		int count = tabs != null ? tabs.length : 0;
		TabItem[] grown = new TabItem[count + 1];
		if (count > 0) {
			System.arraycopy(tabs, 0, grown, 0, count);
		}
		grown[count] = tab;
		setTabData(grown);
	}

	public final TabItem[] getTabs() {
		return tabs;
	}

	public void setSelectedIndex(int index) {
		if (tabs != null && index >= 0 && index < tabs.length) {
			selectedIndex = index;
			invalidate();
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/** The id of the tab at index (its type); -1 when there is none. */
	public final int getTabTypeAt(int index) {
		return tabs != null && index >= 0 && index < tabs.length ? tabs[index].getTabId() : -1;
	}

	public void setTabDefaultDrawable(Drawable drawable) {
		tabDefaultDrawable = drawable;
		invalidate();
	}

	public final void setTabDefaultTextColor(int color) {
		defaultTextColor = color;
	}

	public final void setTabSelectedTextColor(int color) {
		selectedTextColor = color;
	}

	public final void setLeftBottom(Drawable drawable) {
		leftBottom = drawable;
	}

	public final void setRightBottom(Drawable drawable) {
		rightBottom = drawable;
	}

	/** Told the index of a tab the user taps. */
	public final void setOnTabChangedListener(IndexSelectListener listener) {
		tabListener = listener;
	}

	public final void setTabBGColor(int color) {
		setBackgroundColor(color);
	}

	private TabItem selectedTab() {
		return tabs != null && selectedIndex >= 0 && selectedIndex < tabs.length ? tabs[selectedIndex] : null;
	}

	@Override
	public final void onRedraw() {
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (int i = 0; tabs != null && i < tabs.length; i++) {
			tabs[i].page.setSize(w, Math.max(0, h - tabHeight));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabs != null ? tabs.length : 0;
		if (count == 0) {
			return;
		}
		int tabWidth = getWidth() / count;
		for (int i = 0; i < count; i++) {
			int left = i * tabWidth;
			if (tabDefaultDrawable != null) {
				tabDefaultDrawable.setBounds(left, 0, left + tabWidth, tabHeight);
				tabDefaultDrawable.draw(canvas);
			}
			Drawable line = i < selectedIndex ? leftBottom : i > selectedIndex ? rightBottom : null;
			if (line != null) {
				line.setBounds(left, tabHeight - lineHeight, left + tabWidth, tabHeight);
				line.draw(canvas);
			}
			textPaint.setColor(i == selectedIndex ? selectedTextColor : defaultTextColor);
			if (tabs[i].title != null) {
				canvas.drawText(tabs[i].title, left + tabWidth / 2f, (tabHeight - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
			}
		}
		TabItem tab = selectedTab();
		if (tab != null) {
			int save = canvas.save();
			canvas.translate(0, tabHeight);
			canvas.clipRect(0, 0, getWidth(), getHeight() - tabHeight);
			tab.page.drawFrame(canvas);
			canvas.restoreToCount(save);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = tabs != null ? tabs.length : 0;
		if (count > 0 && event.getY() < tabHeight) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setSelectedIndex(Math.min(count - 1, (int) event.getX() * count / Math.max(1, getWidth())));
				if (tabListener != null) {
					tabListener.onIndexSelected(selectedIndex);
				}
			}
			return true;
		}
		TabItem tab = selectedTab();
		boolean used = tab != null && tab.page.dispatchTouch((byte) event.getAction(), (int) event.getX(), (int) event.getY() - tabHeight);
		invalidate();
		return used || super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TabItem tab = selectedTab();
		return tab != null && tab.page.onKeyEvent(event) || super.onKeyDown(keyCode, event);
	}
}
