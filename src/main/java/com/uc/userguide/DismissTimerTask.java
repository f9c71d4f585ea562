/*
 * Timer task that posts HIDE_REMINDER, which UserGuideManager registers and answers with
 * dismissReminder.
 */
package com.uc.userguide;

import java.util.TimerTask;

import unnamed.AppContext;
import unnamed.StatKeys;

final class DismissTimerTask extends TimerTask {
    @Override
    public final void run() {
        AppContext.dispatcher.post(StatKeys.HIDE_REMINDER);
    }
}
