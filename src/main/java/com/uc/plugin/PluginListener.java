/*
 * Callbacks FlashLoader sends to each registered host: progress from 0 to 95, or -1 on failure,
 * and the loaded plugin's reflective handles.
 */
package com.uc.plugin;

import java.lang.reflect.Method;

public interface PluginListener {
	public void setProgress(int perc);
	public void onPluginLoaded(Class pluginClass, Method initMethod, Method getWindowMethod, Method eventMethod);
}
