/*
 * Turns a selected bottom-bar item into browser actions, and does nothing at all when no
 * BrowserController instance exists. Every selection first sends a generic click message and posts
 * a click-state message carrying Boolean false. The item id then picks the branch. Most branches
 * send command 1 through ViewMainBar.dispatchCommand only while the control bar is showing, record
 * a statistics key and dismiss dialogs. Ids outside the switch get only the two generic messages.
 */
package com.uc.browser.homepage;

import com.uc.browser.BrowserController;
import com.uc.widget.SelectListener;

import unnamed.StatKeys;
import unnamed.StatLogger;

final class BarItemClickHandler implements SelectListener {

    @Override
    public final void onSelect(int itemId) {
        BrowserController controller = BrowserController.getInstance();
        if (controller != null) {
            if (null != controller) {
                BrowserController.sendUiMessage(StatKeys.MSG_BAR_ITEM_CLICK);
            }
            BrowserController.postUiMessageWithObject(StatKeys.MSG_BAR_ITEM_CLICK_STATE, 0,
                    Boolean.valueOf(false));
            // 10066 and 10067 match the ids given to rightItem and leftItem in
            // ViewMainBar.initViews, and both take the same branch.
            switch (itemId) {
                case 10066:
                    //$FALL-THROUGH$
                case 10067:
                    BrowserController.sendUiMessage(StatKeys.MSG_BACK_ITEM_CLICK);
                    if (true == controller.isControlBarShowing()) {
                        ViewMainBar.dispatchCommand(1);
                    }
                    StatLogger.recordStat("ms01");
                    controller.dismissDialogs();
                    break;
                case 10068:
                    if (true == controller.isControlBarShowing()) {
                        ViewMainBar.dispatchCommand(1);
                    }
                    StatLogger.recordStat("ms02");
                    controller.setForwardFlag();
                    controller.navigateForward();
                    controller.dismissDialogs();
                    break;
                case 10073:
                    if (true == controller.isControlBarShowing()) {
                        ViewMainBar.dispatchCommand(1);
                    }
                    BrowserController.sendUiMessage(StatKeys.MSG_MORE_ITEM_CLICK);
                    BrowserController.sendUiMessage(StatKeys.MSG_MORE_ITEM_FOLLOW_UP);
                    StatLogger.recordStat("ms05");
                    controller.dismissDialogs();
                    break;
                // 10074 matches settingsItem's id and behaves like the Menu key in
                // ViewMainBar.onKeyUp: it sends the panel message when the control bar is hidden
                // and command 0 when it is shown.
                case 10074:
                    if (!controller.isControlBarShowing()) {
                        ViewMainBar.dispatchPanelCommand();
                    } else {
                        ViewMainBar.dispatchCommand(0);
                    }
                    controller.dismissDialogs();
                    StatLogger.recordStat("ms03");
                    break;
                case 10077:
                    BrowserController.sendUiMessage(StatKeys.MSG_TOP_ITEM_CLICK);
                    if (true == controller.isControlBarShowing()) {
                        ViewMainBar.dispatchCommand(1);
                    }
                    StatLogger.recordStat("ms01");
                    controller.dismissDialogs();
                    break;
                case 10078:
                    BrowserController.sendUiMessage(StatKeys.MSG_WINDOWS_ITEM_CLICK);
                    // With no window list, only the windows click message goes out: the window
                    // manager is not toggled, and no statistic is recorded.
                    if (controller.getWindowList() != null) {
                        controller.toggleWindowManager();
                        if (true == controller.isControlBarShowing()) {
                            ViewMainBar.dispatchCommand(1);
                        }
                        StatLogger.recordStat("ms04");
                    }

                    break;
                default:
                    break;

            }
        }

    }
}
