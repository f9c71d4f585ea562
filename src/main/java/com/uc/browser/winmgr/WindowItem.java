package com.uc.browser.winmgr;

/**
 * 窗口列表项的信息类。
 * 
 */
public final class WindowItem {

	/** 窗口的标题 */
	public String title;

	/** 窗口的地址 */
	public String url;

	/**
	 * 标示窗口是否处于加载状态。
	 */
	boolean isSpecial;
}
