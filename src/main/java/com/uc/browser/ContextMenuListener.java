/*
 * Only counts context-menu creation under a statistic key; it adds no items to the menu.
 */
package com.uc.browser;

import android.view.ContextMenu;
import android.view.View;

import unnamed.StatLogger;

// 创建上下文菜单时进行统计
final class ContextMenuListener implements View.OnCreateContextMenuListener
{

	ContextMenuListener()
	{
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
	{
		StatLogger.recordStat(StatLogger.contextMenuKey);
	}

}
