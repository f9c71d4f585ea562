/*
 * Pauses polling when the screen turns off and resumes it when the screen turns on. Screen-off
 * removes the queued refresh and sets screenOn to false. Screen-on sets it to true and, if the
 * service is still running, reactivates it if needed and queues a refresh one second later.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
    // owner
    private NotificationPollService owner;

    // constructor
    ScreenStateReceiver(NotificationPollService owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            if (NotificationPollService.refreshTask != null && owner.workHandler != null) {
                owner.workHandler.removeCallbacks(NotificationPollService.refreshTask);
            }
            owner.screenOn = false;
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            owner.screenOn = true;
            if (owner.running) {
                if (owner.isActive()) {
                    owner.requestRefresh(false);
                } else {
                    owner.activate();
                    owner.requestRefresh(false);
                }
            }
        }
    }
}
