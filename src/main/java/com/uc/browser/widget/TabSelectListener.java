package com.uc.browser.widget;

/**
 * 标签选中事件监听器接口定义。
 * 
 */
public interface TabSelectListener {
	/**
	 * 在自定义内容类型下选中标签时回调。
	 * @param index 当前选中的标签下标，从<b>0开始</b>。
	 */
	void onTabSelected(int index);
}
