/*
 * Callbacks for row taps and for long presses that also get the row's entry index.
 */
package com.uc.widget;

public interface ItemListener {
	public void onItemClick(BaseWidget child);

	public void onItemLongClick(BaseWidget child, int group);
}
