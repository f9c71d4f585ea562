package com.uc.browser.bgprocess;

import android.os.Message;

import unnamed.NamedHandler;

/**
 * Handles client messages arriving through the service's Messenger. Every message restarts the
 * report delay and is then dispatched to a module.
 */
class ProcessHandler extends NamedHandler {
    private IntlRemoteBackgroundProcess process;

    public ProcessHandler(IntlRemoteBackgroundProcess intlRemoteBackgroundProcess) {
        super(ProcessHandler.class.getName());
        this.process = intlRemoteBackgroundProcess;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg != null) {
            int i = msg.arg1;
            this.process.scheduleReport();
            this.process.dispatchMessage(msg);
        }
    }
}
