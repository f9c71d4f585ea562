/*
 * Lets callers check edit mode and selection, and leave edit mode.
 */
package com.uc.download.view;

public interface DownloadSelectionHost {
	boolean isEditMode();

	boolean hasSelection();

	void exitEditMode();
}
