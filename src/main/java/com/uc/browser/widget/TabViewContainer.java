/*
 * Builds a tab strip of TextViews above a content area and changes what the content area shows
 * when a tab is tapped or selected in code. addTab appends a TextView whose id is TAB_ID_MIN plus
 * its position, and stores the content view in tabItems at that same position, so view ids, tabBar
 * child order and tabItems indices all line up. A tap maps the id back to an index. setTab records
 * it as currentTab, swaps the content according to contentType, and updateTabStyles repaints every
 * tab from the unselected and selected slots of tabDrawables and tabTextColors. setTabDrawable,
 * setTabTextColor, setTabItemPadding and setTextSize only store values, which take effect on the
 * next updateTabStyles or addTab.
 */
package com.uc.browser.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uc.browser.R;

import java.util.Vector;

import unnamed.ThemeResourceManager;

/**
 * 通过本控件可以显示标签。
 * 如果contentType值为CONTENT_TYPE_VIEW，<br>
 * 标签切换时，标签所在的内容会自动显示在控件下。<br>
 * 否则，切换标签时需要在切换监听器里，对内容区域进行调整。<br>
 * 
 */
public class TabViewContainer extends RelativeLayout
	implements View.OnClickListener {

	/**
	 * 内容类型是子视图。
	 */
	public static final int CONTENT_TYPE_VIEW = 1;
	
	/**
	 * 内容类型是自定义的视图
	 */
	public static final int CONTENT_TYPE_CUSTOM = 0;
	
	/**
	 * In fill-parent mode, tabs added later get weight 1 and fill-parent width, so they split the
	 * bar evenly; tabs added before the mode is set are not changed.
	 */
	public static final int TAB_BAR_MODE_DEFAULT = 0;
	public static final int TAB_BAR_MODE_FILL_PARENT = 1;

	/**
	 * 表示没有标签被选中。
	 */
	public static final int TAB_INDEX_NONE = -1;

	/**
	 * Base id for the tab TextViews; subtracting it from a tab's id gives the tab's index, which
	 * onClick relies on.
	 */
	private static final int TAB_ID_MIN = 0x8FF0000;
	
	/**
	 * 标签背景条。
	 */
	private RelativeLayout tabBarContainer;
	
	/**
	 * 标签背景条中的标签。
	 */
	private LinearLayout tabBar;
	
	/**
	 * 内容区域。
	 */
	private RelativeLayout contentContainer;

	/**
	 * 标签集合。
	 */
	private Vector tabItems;
	
	/**
	 * 当前选中的标签下标。
	 */
	private int currentTab;
	
	/**
	 * 标签内容类型。
	 */
	private int contentType;

	/**
	 * Called from setTab only when contentType is CONTENT_TYPE_CUSTOM and notify is true; it is
	 * set through setTabContent.
	 */
	private TabSelectListener tabSelectListener;
	
	/**
	 * 标签点击事件监听器。
	 */
	private TabSelectListener tabClickListener;
	
	/**
	 * 公用的内容View。
	 */
	private android.view.View contentView;
	
	/**
	 * 标签背景，下标0为未选中，1为选中。
	 */
	private android.graphics.drawable.Drawable[] tabDrawables;

	/**
	 * 标签文字颜色，下标0为未选中，1为选中。
	 */
	private int[] tabTextColors;
	
	/**
	 * 当前的标签栏模式：默认或者填满宽度。
	 */
	private int tabBarMode;
	
	/**
	 * Pixel size, since addTab applies it with COMPLEX_UNIT_PX.
	 */
	private int tabTextSize;
	
	/**
	 * 单个标签内容区域留边。
	 */
	private int[] tabItemPadding;
	
	/**
	 * 单个标签内的文字顶部位置。
	 */
	private int tabItemPaddingTop;
	
	/**
	 * Every constructor calls initView, so the child layouts and style arrays exist before any
	 * other method runs.
	 */
	public TabViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public TabViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TabViewContainer(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		
		this.tabBarMode = TAB_BAR_MODE_DEFAULT;
		this.currentTab = TAB_INDEX_NONE;
		this.contentType = CONTENT_TYPE_VIEW;
		this.tabDrawables = new android.graphics.drawable.Drawable[6];
		this.tabTextColors = new int[6];
		// Order is left, top, right, bottom; if all four are zero, updateTabStyles falls back to
		// tabItemPaddingTop.
		this.tabItemPadding = new int[4];
		this.tabTextSize = 20;
		// -1 turns top-only padding off; updateTabStyles uses it only when it is 0 or more and
		// tabItemPadding is all zero.
		this.tabItemPaddingTop = -1;
		
		this.tabBarContainer = new RelativeLayout(context);
		// The bar height comes from a dimension resource and is truncated to whole pixels.
		float tabHeight = getResources().getDimension(R.dimen.web_view_zoom_top_offset);
		RelativeLayout.LayoutParams layoutParams = 
			new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					(int)tabHeight);
		addView(this.tabBarContainer, layoutParams);
		// The BELOW rule on contentContainer refers to this fixed id, so the two values must stay
		// equal.
		this.tabBarContainer.setId(0x8F80000);

		this.tabBar = new LinearLayout(context);
		tabHeight = getResources().getDimension(R.dimen.web_view_zoom_top_offset);
		layoutParams = 
			new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					(int)tabHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.tabBarContainer.addView(this.tabBar, layoutParams);

		this.contentContainer = new RelativeLayout(context);
		layoutParams = 
			new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, 0x8F80000);
		addView(this.contentContainer, layoutParams);

		// Default theme styling: the bar background, the unselected and selected text colors, and
		// a drawable for selected tabs only, with none for unselected tabs.
		ThemeResourceManager trManager = ThemeResourceManager.getInstance();
		setTabbarBg(trManager.getDrawable2(10352));
		setTabTextColor(0, ThemeResourceManager.getColor(203));
		setTabTextColor(1, ThemeResourceManager.getColor(202));
		setTabDrawable(0, null);
		setTabDrawable(1, trManager.getDrawable2(10353));
	}

	/**
	 * 清空所有标签及内容。
	 */
	public final void clearTabs() {
		// The null checks let this run before any tab exists, while tabItems is still null.
		if (null != this.tabBar) {
			this.tabBar.removeAllViews();
		}
		if (null != this.tabItems) {
			this.tabItems.removeAllElements();
		}
		if (null != this.contentContainer) {
			this.contentContainer.removeAllViews();
		}
		this.contentView = null;
	}
	
	/**
	 * 添加一个标签。
	 * @param itemContent 每个标签对应的内容View类。
	 * @param text 标签文字。
	 * @param layoutParams 标签的布局。
	 */
	public final void addTab(View itemContent, String text, LinearLayout.LayoutParams layoutParams) {
		// tabItems is created lazily, so it stays null until the first tab is added.
		if (null == this.tabItems) {
			this.tabItems = new Vector();
		}
		ThemeResourceManager.getInstance();
		TextView textView = new TextView(getContext());
		textView.setText(text);
		// For example, the third tab added gets id TAB_ID_MIN + 2, and onClick turns that id back
		// into index 2.
		textView.setId(TAB_ID_MIN + tabItems.size());
		textView.setGravity(Gravity.CENTER);
		textView.setOnClickListener(this);
		textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
		// Fill mode overwrites the caller's params object so that each tab takes an equal share of
		// the bar.
		if (TAB_BAR_MODE_FILL_PARENT == this.tabBarMode) {
			layoutParams.weight = 1.0f;
			layoutParams.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		}
		// The TextView and its TabItem are appended together, so tabBar child i and tabItems
		// element i describe the same tab.
		this.tabBar.addView(textView, layoutParams);
		
		TabItem itemInfo = new TabItem(itemContent);
		this.tabItems.add(itemInfo);
	}
	
	/**
	 * Same as setTab(i, true): selects the tab, swaps the content and notifies the listener.
	 */
	public void setTab(int i) {
		setTab(i, true);
	}

	/**
	 * 设置选中第几个标签。
	 * 
	 * @param index 要设置选中的标签下标，注意范围。
	 * @param notify 是否切换内容区域并通知Listener。
	 */
	public void setTab(int index, boolean notify) {
		// Negative or too large indices, or having no tabs, are ignored, and currentTab stays
		// unchanged.
		if (index < 0 || null == this.tabItems
				|| index >= this.tabItems.size()) {
			return;
		}
		// currentTab changes even when notify is false, so the tab styles follow the selection
		// while the content stays as it is.
		this.currentTab = index;
		if (notify) {
			if (this.contentType == CONTENT_TYPE_CUSTOM) {
				// In custom mode every tab shares one contentView; it is attached again only when
				// it has no parent, and otherwise stays in place for the listener to update.
				if (null == this.contentView.getParent()) {
					this.contentContainer.removeAllViews();
					this.contentContainer.addView(this.contentView);
				}
				if (null != this.tabSelectListener) {
					this.tabSelectListener.onTabSelected(index);
				}
			} else if (this.contentType == CONTENT_TYPE_VIEW) {
				// In view mode the container holds only the selected tab's own view, replacing
				// whatever it showed before.
				this.contentContainer.removeAllViews();
				TabItem tabItem = (TabItem) this.tabItems.get(index);
				this.contentContainer.addView(tabItem.view);
			}
		}
		updateTabStyles();
	}
	
	/**
	 * 标签条的高度改变。
	 * @param height 新的高度。
	 */
	public void setTabBarHeight(int height) {
		// Any failure here, such as layout params of another type, is swallowed and leaves the
		// height unchanged.
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBarContainer
					.getLayoutParams();
			layoutParams.height = height;
			tabBarContainer.setLayoutParams(layoutParams);
		} catch (Exception e) {
		}
	}

	/**
	 * Applies at once, to the inner LinearLayout rather than to tabBarContainer.
	 */
	public void setTabbarBg(Drawable bgDrawable) {
		if (null != this.tabBar) {
			this.tabBar.setBackgroundDrawable(bgDrawable);
		}
	}

	/**
	 * Indices outside 0 to 5 are ignored; a null drawable is allowed and leaves those tabs with no
	 * background.
	 */
	public void setTabDrawable(int index, Drawable drawableSelected) {
		if (index > 5 || index < 0) {
			return;
		}
		this.tabDrawables[index] = drawableSelected;
	}

	/**
	 * 设置标签的响应事件监听器。
	 * @param tabClickListener 事件监听器。
	 */
	public void setTabClickedListener(
			TabSelectListener tabClickListener) {
		// Notified only from onClick, after setTab, so it fires for taps but not for setTab calls
		// made in code.
		this.tabClickListener = tabClickListener;
	}

	/**
	 * 设置标签文字颜色。
	 * @param index index of tabTextColors array.
	 * @param color color value.
	 */
	public void setTabTextColor(int index, int color) {
		if (index > 5 || index < 0) {
			return;
		}

		this.tabTextColors[index] = color;
	}
	
	/**
	 * 设置自定义的内容View及标签选中监听器。
	 * @param view
	 */
	public void setTabContent(android.view.View view, TabSelectListener tabSelectListener) {
		// The view is added at once, filling the content area; setTab uses it and the listener
		// only after setContentType(CONTENT_TYPE_CUSTOM).
		this.contentView = view;
		this.tabSelectListener = tabSelectListener;
		this.contentContainer.addView(this.contentView, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * 设置内容区域留边。
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setContentPadding(int left, int top, int right, int bottom) {
		this.contentContainer.setPadding(left, top, right, bottom);	
	}
	
	/**
	 * 根据当前选中的状态，更新标签样式。
	 */
	public final void updateTabStyles() {
		// Nothing is restyled until a valid tab has been selected, so tabs added before the first
		// setTab keep plain TextView styling.
		int index = this.currentTab;
		if (index < 0 || null == this.tabItems
				|| index >= this.tabItems.size()) {
			return;
		}
		int count = this.tabItems.size();
		for (int i = 0; i < count; i++) {
			// tab is 0 for an unselected tab and 1 for the selected one, and picks the slot in
			// both style arrays.
			int tab = i == index ? 1 : 0;
			Drawable drawable = this.tabDrawables[tab];
			// This relies on tabBar child i being the TextView for tab i, as addTab ensures.
			TextView textView = (TextView) this.tabBar.getChildAt(i);
			textView.setBackgroundDrawable(drawable);
			// Full per-tab padding is used when any side is non-zero. Otherwise a non-negative
			// tabItemPaddingTop sets top padding only, and with neither the existing padding is
			// kept. For example, padding {0,0,0,0} with top 8 gives setPadding(0, 8, 0, 0).
			if (0 == this.tabItemPadding[0] && 0 == this.tabItemPadding[1]
			     			                                && 0 == this.tabItemPadding[2] && 0 == this.tabItemPadding[3]) {
				if (this.tabItemPaddingTop >= 0) {
					textView.setPadding(0, this.tabItemPaddingTop, 0, 0);
				}
				
			} else {
				textView.setPadding(this.tabItemPadding[0], this.tabItemPadding[1], this.tabItemPadding[2]
				                                                                        , this.tabItemPadding[3]);
			}
			textView.setTextColor(this.tabTextColors[tab]);
		}
	}
	
	@Override
	public void onClick(View v) {
		// For example, id TAB_ID_MIN + 1 selects the second tab, with the content swap and select
		// notification, before the click listener hears of it.
		this.setTab(v.getId() - TAB_ID_MIN);
		if (null != this.tabClickListener) {
			this.tabClickListener.onTabSelected(v.getId() - TAB_ID_MIN);
		}
	}
	
	/**
	 * 标签的内容类型。
	 * @param type contentType: CONTENT_TYPE_CUSTOM,CONTENT_TYPE_VIEW
	 */
	public void setContentType(int type) {
		// Read on every setTab; a value other than the two constants makes setTab leave the
		// content untouched.
		this.contentType = type;
	}

	/**
	 * 设置标签条的布局风格。
	 * @param style tabBarMode: TAB_BAR_MODE_DEFAULT, TAB_BAR_MODE_FILL_PARENT
	 */
	public void setTabBarStyle(int style) {
		// The inner bar is stretched to fill its container in both directions whatever the style;
		// the style itself only affects tabs added afterwards.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.tabBar.getLayoutParams();
		params.height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		params.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		this.tabBar.setLayoutParams(params);
		this.tabBarMode = style;
	}

	/**
	 * 设置单个标签内容区域留边。
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	public void setTabItemPadding(int l, int t, int r, int b) {
		this.tabItemPadding[0] = l;
		this.tabItemPadding[1] = t;
		this.tabItemPadding[2] = r;
		this.tabItemPadding[3] = b;
	}
	
	/**
	 * Only tabs added after this call get the new size.
	 */
	public void setTextSize(int fontSize) {
		this.tabTextSize = fontSize;
	}

	/**
	 * Takes effect at the next updateTabStyles; a negative value turns it off.
	 */
	public void setTabItemPaddingTop(int tabItemPaddingTop) {
		this.tabItemPaddingTop = tabItemPaddingTop;
	}
}
