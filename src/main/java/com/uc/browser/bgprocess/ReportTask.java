/*
 * Sends statistics report code 2 once the debounced delay has elapsed.
 */
package com.uc.browser.bgprocess;

import unnamed.StatReporter2;

final class ReportTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        StatReporter2.report(2);
    }
}
