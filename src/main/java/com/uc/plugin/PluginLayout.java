/*
 * RelativeLayout subclass that each PluginHost fills with its current page or the plugin view.
 */
package com.uc.plugin;

import android.content.Context;
import android.widget.RelativeLayout;

public class PluginLayout extends RelativeLayout {
	public PluginLayout(Context context) {
		super(context);
	}
}
