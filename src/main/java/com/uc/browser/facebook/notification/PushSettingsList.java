package com.uc.browser.facebook.notification;

import java.util.ArrayList;

import unnamed.LocalVideoRecord;
import unnamed.RecordList;

/**
 * Container record; every item sits in slot 1.
 */
public final class PushSettingsList extends RecordList {
    public PushSettingsList() {
        this("FacebookPushSettings");
    }

    private PushSettingsList(String name) {
        super(name, 64);
    }

    /**
     * Builds a new list of wrappers on each call, so callers never share a list.
     */
    public final ArrayList getItems() {
        ArrayList arrayList = new ArrayList();
        int pushSize = getRecordCount(1);
        for (int i = 0; i < pushSize; i++) {
            arrayList.add(new PushSettingItem((LocalVideoRecord) getRecord(1, i)));
        }
        return arrayList;
    }

    public final void addItem(PushSettingItem item) {
        addRecord(1, "facebookPushSettings", item);
    }
}
