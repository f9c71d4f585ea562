/*
 * Receives the index a widget reports through notifySelect, such as a tapped item.
 */
package com.uc.widget;

public interface SelectListener {
	public void onSelect(int index);
}
