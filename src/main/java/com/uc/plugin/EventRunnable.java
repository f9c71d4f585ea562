/*
 * Runs one posted event on the handler's thread and delivers it to the host's plugin, or queues it
 * until the plugin is loaded.
 */
package com.uc.plugin;

import android.view.View;
import android.widget.LinearLayout;

import java.util.Vector;

final class EventRunnable implements Runnable {

	private PluginHost host;
	String event;
	Object data;


	EventRunnable(PluginHost pluginHost) {
		host = pluginHost;
	}

	@Override
	public final void run() {
		// Outside state 3, a PRESS clicks every child of the page's first child, so the page's
		// button acts as if tapped; state 3 is the plugin view.
		if (event.equals("PRESS")) {
			switch (host.state) {
			default:
				LinearLayout l = (LinearLayout) host.layout
						.getChildAt(0);

				for (int i = 0; i < l.getChildCount(); ++i) {
					View v = l.getChildAt(i);
					v.performClick();
				}

				break;
			case 3:
				break;
			}
		}

		// Queued events go into three parallel vectors with a null extra;
		// PluginHost.onPluginLoaded replays them in order and then discards them.
		if (host.plugin != null) {
			host.plugin.sendEvent(event, data, null);
		} else {
			if (host.pendingNames == null) {
				host.pendingNames = new Vector();
				host.pendingValues = new Vector();
				host.pendingExtras = new Vector();
			}
			host.pendingNames.add(event);
			host.pendingValues.add(data);
			host.pendingExtras.add(null);
		}
	}
}
