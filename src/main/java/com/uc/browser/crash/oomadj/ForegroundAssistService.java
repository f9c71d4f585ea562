/*
 * Bound-only helper service. Its onBind returns a binder exposing the instance itself, which
 * AssistServiceConnection uses.
 */
package com.uc.browser.crash.oomadj;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ForegroundAssistService extends Service {

	@Override
	public IBinder onBind(final Intent intent) {
		return new ForegroundAssistBinder(this);
	}


}
