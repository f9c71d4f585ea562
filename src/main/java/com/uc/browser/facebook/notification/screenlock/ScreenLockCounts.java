/*
 * Stores two integers in a BaseStruct with type number 66: the unread message count in field 1 and
 * the unread notification count in field 2. Each getter reads the field its setter writes.
 */
package com.uc.browser.facebook.notification.screenlock;

import unnamed.BaseStruct;

public final class ScreenLockCounts extends BaseStruct {
    public ScreenLockCounts() {
        this("FacebookScreenLocks");
    }

    private ScreenLockCounts(String name) {
        super(name, 66);
    }

    public final int getUnreadMsgCount() {
        return getInt(1);
    }

    public final void setUnreadMsgCount(int unreadMsgCount) {
        setInt(1, "unreadMsgCount", unreadMsgCount);
    }

    public final int getUnreadNotificationCount() {
        return getInt(2);
    }

    public final void setUnreadNotificationCount(int unreadNotificationCount) {
        setInt(2, "unreadNotificationCount", unreadNotificationCount);
    }
}
