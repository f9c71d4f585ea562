/*
 * Keeps the player's clock and battery icon current: each time-tick broadcast asks the player to
 * redraw its clock, and each battery-changed broadcast picks a charging, red, yellow or green icon
 * and hands it to the player held by the host.
 */
package com.uc.browser.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.browser.R;

final class BatteryTimeReceiver extends BroadcastReceiver {
    private MediaPlayerHost host = null;

    BatteryTimeReceiver(MediaPlayerHost mediaPlayerHost) {
        this.host = mediaPlayerHost;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("android.intent.action.TIME_TICK".equals(action)) {
                this.host.player.updateClock();
            } else if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                // A status of 2 (charging in BatteryManager, with 1 meaning unknown as the
                // default) shows the charging icon and skips the level check.
                if (intent.getIntExtra("status", 1) == 2) {
                    this.host.player.setElectricPowerImageResource(R.drawable.electric_charging);
                    return;
                }
                int intExtra = intent.getIntExtra("level", -1);
                int intExtra2 = intent.getIntExtra("scale", -1);
                // If either the level or the scale extra is missing, the icon is left as it was.
                if (!(intExtra == -1 || intExtra2 == -1)) {
                    if (intExtra < 0 || intExtra2 <= 0) {
                        intExtra = -1;
                    } else {
                        // The level is turned into a percent: level 45 of scale 100 gives 45,
                        // which is in the yellow band. Below 20 is red and 70 or more is green. A
                        // negative level or a zero scale becomes -1 and so shows red.
                        intExtra = (intExtra * 100) / intExtra2;
                    }
                    if (intExtra < 20) {
                        intExtra = R.drawable.electric_red;
                    } else {
                        if (intExtra < 70) {
                            intExtra = R.drawable.electric_yellow;
                        } else {
                            intExtra = R.drawable.electric_green;
                        }
                    }
                    this.host.player.setElectricPowerImageResource(intExtra);
                }
            }
        }
    }
}
