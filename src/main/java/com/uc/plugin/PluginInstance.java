/*
 * Wraps one reflectively created plugin object and calls its view and event methods through the
 * Method handles given by FlashLoader. Reflection failures are caught; the constructor and
 * sendEvent log them.
 */
package com.uc.plugin;

import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class PluginInstance {

	final PluginHost host;
	/**
	 * False until RefreshRunnable's init call succeeds; RefreshRunnable retries init on each run
	 * while it stays false.
	 */
	boolean initialized;
	private Class pluginClass;
	Method initMethod;
	private Method getViewMethod;
	private Method eventMethod;
	Object instance;

	/**
	 * If newInstance fails, the error is logged and instance stays null.
	 */
	PluginInstance(PluginHost pluginHost, Class cls, Method init, Method viewGetter, Method event) {
		host = pluginHost;
		initialized = false;
		pluginClass = cls;
		initMethod = init;
		getViewMethod = viewGetter;
		eventMethod = event;

		try {
			instance = pluginClass.newInstance();
		} catch (IllegalAccessException e) {
			Log.e("PluginInstance", "Cannot instantiate plugin class " + pluginClass, e);
			
		} catch (InstantiationException e) {
			Log.e("PluginInstance", "Cannot instantiate plugin class " + pluginClass, e);
			
		} catch (ExceptionInInitializerError e) {
			Log.e("PluginInstance", "Cannot instantiate plugin class " + pluginClass, e);
			
		}
	}

	/**
	 * Returns null if the reflective call fails.
	 */
	final View getView() {
		View v = null;

		try {
			v = (View) getViewMethod.invoke(instance);
		} catch (IllegalArgumentException e) {
			
		} catch (IllegalAccessException e) {
			
		} catch (InvocationTargetException e) {
			
		}

		return v;
	}

	/**
	 * The plugin receives name, data and extra; a failure is logged with the event name and
	 * otherwise ignored.
	 */
	final void sendEvent(String name, Object data, Object extra) {
		try {
			eventMethod.invoke(instance, name, data, extra);
		} catch (IllegalArgumentException e1) {
			Log.e("PluginInstance", "Plugin event " + name + " failed", e1);
			
		} catch (IllegalAccessException e1) {
			Log.e("PluginInstance", "Plugin event " + name + " failed", e1);
			
		} catch (InvocationTargetException e1) {
			Log.e("PluginInstance", "Plugin event " + name + " failed", e1);
			
		}
	}
}
