/*
 * Holds two container mode constants; SearchTextWatcher compares the owner's containerType with
 * MODE_PAGE.
 */
package com.uc.browser;

public final class SearchMode
{
	private SearchMode()
	{	
	}
	
	public static final int MODE_PAGE = 1;
	public static final int MODE_KEYWORD = 2;
}
