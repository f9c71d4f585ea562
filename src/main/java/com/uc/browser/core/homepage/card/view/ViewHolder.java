/*
 * Row views that CardListAdapter caches in each row's tag, so recycled rows skip findViewById.
 */
package com.uc.browser.core.homepage.card.view;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder {
	TextView title;
	TextView subtitle;
	CheckBox checkBox;
}
