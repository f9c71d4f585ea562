/*
 * Separate assist-service component that can be bound on its own; it adds no behaviour.
 */
package com.uc.browser.crash.oomadj;

public class ForegroundAssistServiceIntlBg extends ForegroundAssistService {
	
	public ForegroundAssistServiceIntlBg() {
		super();
	}

}
