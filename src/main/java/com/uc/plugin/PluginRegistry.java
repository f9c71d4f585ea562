package com.uc.plugin;

import java.util.Iterator;
import java.util.Vector;

//keep a global list of all active plugin hosts
//notify them when global nightMode changed
public final class PluginRegistry {
	
	private static Vector plugins = new Vector();
	
	private static boolean resumed = false;
	
	public static void resumeAll() {
		resumed = true;
		for (Iterator i = plugins.iterator(); i.hasNext();) {
			((PluginHost)(i.next())).enableNightMode();
		}
	}
	
	public static boolean register(PluginHost p) {
		plugins.add(p);
		return resumed;
	}
	
	public static void pauseAll() {
		resumed = false;
		for (Iterator i = plugins.iterator(); i.hasNext();) {
			((PluginHost)(i.next())).disableNightMode();
		}
	}
	
	public static void unregister(PluginHost p) {
		plugins.remove(p);
	}
	
}
