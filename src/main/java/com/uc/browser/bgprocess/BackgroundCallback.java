/*
 * Lets a module tell the service it went idle, prompting a stop check.
 */
package com.uc.browser.bgprocess;

public interface BackgroundCallback {
    void onModulesIdle();
}
