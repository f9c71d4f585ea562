/*
 * When a context menu is built for its view, records the StatLogger.contextMenuStat statistic and
 * adds no items.
 */
package com.uc.browser;

import android.view.ContextMenu;
import android.view.View;

import unnamed.StatLogger;

final class SearchContextMenuListener implements View.OnCreateContextMenuListener {
	SearchContextMenuListener() {
	}

	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
		StatLogger.recordStat(StatLogger.contextMenuStat);
	}
}
