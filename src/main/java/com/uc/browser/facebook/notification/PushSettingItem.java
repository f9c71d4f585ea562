/*
 * Key/value pair kept in a BaseStruct, with the key in field 1 and the value in field 2. The
 * no-argument constructor starts a new record with type number 65; the other wraps a stored
 * record, as PushSettingsList.getItems does.
 */
package com.uc.browser.facebook.notification;

import unnamed.LocalVideoRecord;
import unnamed.BaseStruct;

public final class PushSettingItem extends BaseStruct {
    public PushSettingItem() {
        this("FacebookPushSettingItem");
    }

    private PushSettingItem(String name) {
        super(name, 65);
    }

    public PushSettingItem(LocalVideoRecord localVideoRecord) {
        super(localVideoRecord);
    }

    public final String getKey() {
        return getString(1);
    }

    public final void setKey(String key) {
        setString(1, "key", key);
    }

    public final String getValue() {
        return getString(2);
    }

    public final void setValue(String value) {
        setString(2, "value", value);
    }
}
