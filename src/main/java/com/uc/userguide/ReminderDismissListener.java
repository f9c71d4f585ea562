/*
 * Click listener on the reminder view itself: it cancels the pending auto-dismiss timer, then lets
 * UserGuideManager.dismissReminder remove the reminder.
 */
package com.uc.userguide;

import android.view.View;

final class ReminderDismissListener implements View.OnClickListener {

    private UserGuideManager manager;
    
    ReminderDismissListener(UserGuideManager userGuideManager) {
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
