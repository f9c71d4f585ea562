/*
 * Assist-service component that NotificationService binds through ForegroundManager; it adds no
 * behaviour.
 */
package com.uc.browser.crash.oomadj;

public class ForegroundAssistServiceMain extends ForegroundAssistService {
	
	public ForegroundAssistServiceMain() {
		super();
	}

}
