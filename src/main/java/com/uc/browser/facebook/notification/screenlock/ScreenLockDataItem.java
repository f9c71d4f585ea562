/*
 * Holds one push item in a BaseStruct with type number 67. The id, message, type, target user id
 * and link sit in string fields 1 to 5. The screen-lock page reads the message, time, type and
 * link; the id has only a setter here.
 */
package com.uc.browser.facebook.notification.screenlock;

import unnamed.BaseStruct;

/**
 * One stored push item. Each getter reads the slot its setter writes (the time in slot 8).
 */
public final class ScreenLockDataItem extends BaseStruct {
    public ScreenLockDataItem() {
        this("FacebookScreenLockDataItem");
    }

    private ScreenLockDataItem(String name) {
        super(name, 67);
    }

    /**
     * The time is shown by passing it to java.util.Date, so it is read as milliseconds since the
     * epoch.
     */
    public final long getTime() {
        return getLong(8);
    }

    public final void setTime(long time) {
        setLong(8, "time", time);
    }

    public final void setPushNotifID(String pushNotifID) {
        setString(1, "pushNotifID", pushNotifID);
    }

    public final String getMessage() {
        return getString(2);
    }

    public final void setMessage(String message) {
        setString(2, "message", message);
    }

    public final String getType() {
        return getString(3);
    }

    public final void setType(String type) {
        setString(3, "type", type);
    }

    public final String getTargetUid() {
        return getString(4);
    }

    public final String getHref() {
        return getString(5);
    }

    public final void setTargetUid(String targetUid) {
        setString(4, "targetUid", targetUid);
    }

    public final void setHref(String href) {
        setString(5, "href", href);
    }
}
