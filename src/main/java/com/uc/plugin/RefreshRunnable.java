/*
 * Shows the loaded plugin in the host's layout on the handler's thread and sets state 3.
 */
package com.uc.plugin;

import android.util.Log;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;

final class RefreshRunnable implements Runnable {

	private PluginHost host;

	RefreshRunnable(PluginHost pluginHost) {
		host = pluginHost;
	}

	@Override
	public final void run() {
		host.state = 3;
		host.layout.removeAllViews();
		host.layout.setBackgroundDrawable(host.background);
		//init the plugin once, then getView() and add to layout
		PluginInstance plugin = host.plugin;
		// The plugin is initialised once with the host's context, both init vectors, the host
		// itself, and the public methods of PluginHost.
		if (!plugin.initialized) {
			try {
				plugin.initMethod.invoke(plugin.instance, host.context, host.initArgsA, host.initArgsB, plugin.host, PluginHost.class.getMethods());
				// Marked initialised only after init succeeds, and the current night mode is then
				// sent so the plugin starts in the right theme.
				plugin.initialized = true;
				plugin.host.postEvent("NIGHTMODE", Boolean.valueOf(plugin.host.nightMode));
			} catch (IllegalArgumentException e) {
				Log.e("RefreshRunnable", "plugin init failed", e);
				// On failure the layout is left empty and initialized stays false, so the next
				// refresh tries init again.
				return;
			} catch (IllegalAccessException e) {
				Log.e("RefreshRunnable", "plugin init failed", e);
				return;
			} catch (InvocationTargetException e) {
				Log.e("RefreshRunnable", "plugin init failed", e);
				return;
			}
		}
		// The plugin's view fills the whole layout.
		host.layout.addView(host.plugin.getView(),
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
	}
}
