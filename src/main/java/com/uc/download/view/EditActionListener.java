/*
 * Callbacks from the edit panel: selection changes, actions or deletion on all checked tasks, and
 * single-task action, delete, rename or share.
 */
package com.uc.download.view;

import java.util.List;

import unnamed.DownloadTask;

public interface EditActionListener {
	void onSelectionCleared();

	void onSelectedItemsAction(List items);

	void onItemAction(DownloadTask task);

	void onSelectionUpdated();

	void onSelectedItemsDelete(List items);

	void onItemDelete(DownloadTask task);

	void onItemRename(DownloadTask task);

	void onItemShare(DownloadTask task);
}
