/*
 * On click, passes the URL held by the video info cache to playInOtherApp and then dismisses the
 * dialog; a null dialog only skips the dismiss.
 */
package com.uc.browser;

import android.content.DialogInterface;

import com.uc.browser.mediaplayer.VideoInfoCache;

final class ReleasePlayerListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String url = VideoInfoCache.getInstance().getCurrentUrl();
        com.google.android.gcm.AppUtils.playInOtherApp(url);

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
