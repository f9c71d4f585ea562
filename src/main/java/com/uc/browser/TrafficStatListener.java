/*
 * On click, posts an open-URL message for the internal traffic statistics page and then dismisses
 * the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.StatKeys;

final class TrafficStatListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrowserController.postUiMessageSimple(StatKeys.OPEN_URL, (Object) "ext:trafficstatpage");
        dialog.dismiss();
    }
}
