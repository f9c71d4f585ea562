/*
 * Reports the outcome of push registration (api "1") and unregistration (api "2") as a stat map,
 * and refreshes the notification manager's state when invoked as an action callback. Both static
 * entries feed reportStat, which always adds the api, the result, the caller's retry count and the
 * network level. Failures add the record's retry count; non-release builds also add the user id,
 * the push token and, when non-empty, the error type and message.
 */
package com.uc.browser.facebook.notification;

import java.util.HashMap;

import com.uc.browser.ActionCallback2;
import unnamed.BrowserController;
import unnamed.ErrorRecord;
import unnamed.NetworkUtils;
import unnamed.StatsReporter;

final class PushResultReporter implements ActionCallback2 {
    private FacebookNotificationManager manager;

    PushResultReporter(FacebookNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAction() {
        this.manager.refreshState();
    }

    /**
     * Example: a failed registration with retryCount 2 sends _api "1", _rst "0", _arc "2", the ap
     * level and _err.
     */
    private static void reportStat(String api, boolean success, int retryCount, String userId, String gcmToken, ErrorRecord record) {
        HashMap params = new HashMap();
        params.put("_api", api);
        params.put("_rst", success ? "1" : "0");
        params.put("_arc", String.valueOf(retryCount));
        params.put("ap", String.valueOf(NetworkUtils.getNetworkLevel()));
        if(!success) {
            params.put("_err", String.valueOf(record.getRetryCount()));
            if(!BrowserController.isReleaseBuild()) {
                params.put("_uid", userId);
                params.put("_gto", gcmToken);
                if(!com.google.android.gcm.AppUtils.isEmpty(record.getErrorType())) {
                    params.put("_ext", record.getErrorType());
                }

                if(!com.google.android.gcm.AppUtils.isEmpty(record.getMessage())) {
                    params.put("_rfm", record.getMessage());
                }
            }
        }

        StatsReporter.reportFbPush(params);
    }

    static void reportRegistration(boolean success, int retryCount, String userId, String gcmToken, ErrorRecord record) {
        reportStat("1", success, retryCount, userId, gcmToken, record);
    }

    static void reportUnregistration(boolean success, int retryCount, String userId, String gcmToken, ErrorRecord record) {
        reportStat("2", success, retryCount, userId, gcmToken, record);
    }
}
