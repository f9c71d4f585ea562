/*
 * Session hook whose begin step sends the restore-page UI message to the controller.
 */
package com.uc.browser;

import unnamed.LifecycleHooks;
import unnamed.StatKeys;

final class RestorePageAction extends LifecycleHooks {
    RestorePageAction() {
    }

    @Override
    public void onBegin() {
        BrowserController.sendUiMessage(StatKeys.MSG_RESTORE_PAGE);
    }
}
