/*
 * Repeated PushSettingItem records in field 1 of a BaseStruct; PushSettingsManager loads, edits
 * and saves the whole list as one unit.
 */
package com.uc.browser.facebook.notification;

import java.util.ArrayList;

import unnamed.LocalVideoRecord;
import unnamed.BaseStruct;

public final class PushSettingsList extends BaseStruct {
    public PushSettingsList() {
        this("FacebookPushSettings");
    }

    private PushSettingsList(String name) {
        super(name, 64);
    }

    /**
     * Builds a new ArrayList on each call, so adding to the returned list does not touch the
     * struct; new entries go through addItem.
     */
    public final ArrayList getItems() {
        ArrayList arrayList = new ArrayList();
        int pushSize = getCount(1);
        for (int i = 0; i < pushSize; i++) {
            arrayList.add(new PushSettingItem((LocalVideoRecord) getFieldAt(1, i)));
        }
        return arrayList;
    }

    public final void addItem(PushSettingItem item) {
        setStruct(1, "facebookPushSettings", item);
    }
}
