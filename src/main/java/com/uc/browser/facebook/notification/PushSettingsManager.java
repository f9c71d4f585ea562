/*
 * Stores string settings as key/value items in one PushSettingsList, saved under namespace
 * "facebookpush" with key "data". The constructor loads any saved list. putValue changes or
 * appends an item and rewrites the whole list. The int and boolean getters parse what
 * getStringValue returns, and reads and writes of the list are synchronized on the manager.
 */
package com.uc.browser.facebook.notification;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import unnamed.DataServiceStore;

final class PushSettingsManager {
    private static final String NAMESPACE = "facebookpush";
    private DataServiceStore storage = DataServiceStore.createPlain();
    private PushSettingsList settings;

    /**
     * If nothing loads, settings stays null and every read returns "" until the first putValue
     * creates an empty list.
     */
    public PushSettingsManager() {
        PushSettingsList settingsList = new PushSettingsList();
        if (this.storage.load(NAMESPACE, "data", settingsList)) {
            this.settings = settingsList;
        }
    }

    /**
     * A missing, empty or non-numeric value gives 0: "42" gives 42 and "4x" gives 0. The value is
     * looked up twice, each time under its own lock.
     */
    public final int getIntValue(String key) {
        int value = 0;
        if (!TextUtils.isEmpty(getStringValue(key))) {
            try {
                value = Integer.valueOf(getStringValue(key));
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Nothing is stored when AppUtils.isEmpty(key) is true.
     */
    public final synchronized void putValue(String key, String value) {
        if (!com.google.android.gcm.AppUtils.isEmpty(key)) {
            if (this.settings == null) {
                this.settings = new PushSettingsList();
            }
            List<PushSettingItem> itemList = this.settings.getItems();
            for (PushSettingItem item : itemList) {
                if (key.equals(item.getKey())) {
                    // Storage is rewritten only when AppUtils.equalStrings(old, new) is false; otherwise the call
                    // returns without saving.
                    if (!com.google.android.gcm.AppUtils.equalStrings(item.getValue(), value)) {
                        item.setValue(value);
                        this.storage.save(NAMESPACE, "data", this.settings);
                        return;
                    }
                    return;
                }
            }
            // A key not yet present is stored only for a non-null value; it is added through
            // addItem and then the whole list is saved.
            if (value != null) {
                PushSettingItem newItem = new PushSettingItem();
                newItem.setKey(key);
                newItem.setValue(value);
                itemList.add(newItem);
                this.settings.addItem(newItem);
                this.storage.save(NAMESPACE, "data", this.settings);
            }
        }
    }

    public final void putBoolean(String key, boolean value) {
        putValue(key, Boolean.valueOf(value).toString());
    }

    /**
     * Boolean.valueOf yields true only for "true", ignoring case, so a missing key or any other
     * text reads as false.
     */
    public final boolean getBooleanValue(String key) {
        String value = getStringValue(key);
        return Boolean.valueOf(value);
    }

    /**
     * Returns the first matching item's value; an empty key, no loaded list or no match gives "".
     */
    public final synchronized String getStringValue(String key) {
        String result = "";
        if (!com.google.android.gcm.AppUtils.isEmpty(key) && this.settings != null) {
            Iterator<PushSettingItem> it = this.settings.getItems().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PushSettingItem item = it.next();
                if (key.equals(item.getKey())) {
                    result = item.getValue();
                    break;
                }
            }
        }
        return result;
    }
}
