/*
 * Fetches the video info cache instance, records stat v09, and then dismisses the dialog if one
 * was passed.
 */
package com.uc.browser;

import android.content.DialogInterface;

import com.uc.browser.mediaplayer.VideoInfoCache;

import unnamed.StatLogger;

final class ReportV09Listener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VideoInfoCache.getInstance();
        StatLogger.recordStat("v09");

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
