/*
 * Callbacks that fire when the progress bar becomes visible or stops being visible.
 */
package com.uc.widget;

public interface ProgressBarListener {
	public void onShow();

	public void onHide(UCCustomProgressBar loadingBar);
}
