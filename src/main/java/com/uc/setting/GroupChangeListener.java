/*
 * Callback fired when the settings list opens or returns to a group.
 */
package com.uc.setting;

public interface GroupChangeListener {
    public void onGroupChanged(SettingGroup group);
}
