/*
 * Receives messages that clients send through the service's Messenger. Each one pushes back the
 * statistics report and is then routed by module id through dispatchMessage.
 */
package com.uc.browser.bgprocess;

import android.os.Message;

import unnamed.NamedHandler;

class ProcessHandler extends NamedHandler {
    private IntlRemoteBackgroundProcess process;

    public ProcessHandler(IntlRemoteBackgroundProcess process) {
        super(ProcessHandler.class.getName());
        this.process = process;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg != null) {
            this.process.scheduleReport();
            this.process.dispatchMessage(msg);
        }
    }
}
