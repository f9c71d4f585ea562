/*
 * Handler subclass that carries a caller-chosen name, and its toString puts that name in
 * parentheses in place of a class name.
 */
package com.uc.pa;

import android.os.Handler;
import android.os.Looper;

/**
 * 如果你需要自己写Handler，请直接继承本类，以名字区分MsgID 
 * 
 *
 */
public class HandlerEx extends Handler {
	private String mName;

	public HandlerEx(String name) {
		super();
		setName(name);
	}

	public HandlerEx(String name, Callback callback) {
		super(callback);
		setName(name);
	}

	public HandlerEx(String name, Looper looper) {
		super(looper);
		setName(name);
	}

	public HandlerEx(String name, Looper looper, Callback callback) {
		super(looper, callback);
		setName(name);
	}

	public String getName() {
		return mName;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * the name shows up in the looper's message logs
	 */
	@Override
	public String toString() {
		// Example: name "net" gives "HandlerEx (net) {}", which StatsPA.getTarget reduces to
		// "net".
		return "HandlerEx (" + mName + ") {}";
	}
}
