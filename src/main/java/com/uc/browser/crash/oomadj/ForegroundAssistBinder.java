/*
 * Binder that ForegroundAssistService returns, giving a client in the same process direct access
 * to the service instance.
 */
package com.uc.browser.crash.oomadj;

import android.os.Binder;

public final class ForegroundAssistBinder extends Binder {

	final ForegroundAssistService service;

	public ForegroundAssistBinder(final ForegroundAssistService service) {
		super();
		this.service = service;
	}

}
