/*
 * Share-dialog item handler. The clicked index selects a resolved share target, and the current
 * window's title and URL are sent to that target's activity.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

import unnamed.StatsReporter;

final class ShareTargetClickListener implements DialogInterface.OnClickListener {
    private BrowserController owner;

    private List shares;

    ShareTargetClickListener(BrowserController owner,
            List shares) {
        this.owner = owner;
        this.shares = shares;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The click index is used directly as the list index; an index past the end of the list
        // throws.
        ResolveInfo shareInfo = (ResolveInfo) shares.get(which);
        if (shareInfo != null && owner.browserView != null) {
            WindowUCWeb window = owner.browserView.getCurrentWindow();
            // Sharing needs a current window with no back history, and a non-empty title and URL.
            // Otherwise nothing is shared; the menu stat is still reported once the window check
            // passes.
            if (window != null && !window.hasBackHistory()) {
                String url = window.getCurrentUrl();
                StatsReporter.reportMenu("shurl", url);
                String title = window.getWindowTitle();
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                    // The shared text is the title, a space, the URL, then the controller's
                    // titleSuffix. For example, title News and URL u give "News u" followed by the
                    // suffix.
                    String text = title + " " + url
                            + BrowserController.titleSuffix;
                    BrowserController.startShareIntent(owner,
                            title, text,
                            shareInfo.activityInfo.packageName,
                            shareInfo.activityInfo.name);
                }
            }
        }
    }
}
