/*
 * Holds a list row's icon, name and info views so getView skips lookups when reusing rows.
 */
package com.uc.filemanager;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	
	ImageView icon;
	TextView name;
	TextView info;
	
	ViewHolder() { }
}
