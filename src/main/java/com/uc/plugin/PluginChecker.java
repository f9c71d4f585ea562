/*
 * Validity check whose two isValid overloads return false for any input.
 */
package com.uc.plugin;

import java.io.File;

class PluginChecker {
	public boolean isValid(File file) {
		return false;
	}
	public boolean isValid() {
		return false;
	}
}
