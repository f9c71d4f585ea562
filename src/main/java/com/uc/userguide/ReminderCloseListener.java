/*
 * Click listener on the reminder's popup overlay: it cancels the auto-dismiss timer, then removes
 * the reminder through UserGuideManager.dismissReminder.
 */
package com.uc.userguide;

import android.view.View;

final class ReminderCloseListener implements View.OnClickListener {

    private UserGuideManager manager;
    
    ReminderCloseListener(UserGuideManager userGuideManager) {
        this.manager = userGuideManager;
    }

    @Override
    public final void onClick(View v) {
        if (manager.timer != null) {
            manager.timer.cancel();
        }
        manager.dismissReminder();
    }    
}
