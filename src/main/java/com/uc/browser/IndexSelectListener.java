/*
 * A callback that receives the index of a selected entry.
 */
package com.uc.browser;

public interface IndexSelectListener {
	void onIndexSelected(int index);
}
