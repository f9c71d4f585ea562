/*
 * Setting row that holds child rows and, when selected, asks the host list to show it instead of
 * reporting a value. getTextColor returns the titleID given to the first constructor, or -1 for
 * title-only groups. releaseChildren empties the tree depth-first and nulls the list, so the group
 * must not be used after release.
 */
package com.uc.setting;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeResourceManager;

/**
 * 分组.
 */
public class SettingGroup extends SettingItem {
    private List children = new ArrayList(6);

    private int id;

    public SettingGroup(int titleID, String value) {
        this(ThemeResourceManager.getInstance().getString(titleID), value, titleID);
    }

    public SettingGroup(String title) {
        this(title, null, -1);
    }

    private SettingGroup(String title, String value, int id) {
        super(title, value);
        this.id = id;
    }

    public final int getTextColor() {
        return id;
    }

    public final SettingItem getChild(int position) {
        SettingItem item = (SettingItem) children.get(position);
        return item;
    }

    public final void addChild(SettingItem child) {
        children.add(child);
    }

    @Override
    public final void setSelectListener(SettingListController hostList) {
        hostList.showGroup(this);
    }

    public final int getChildCount() {
        return children.size();
    }

    public final void releaseChildren() {
        if (children != null) {
            // Nested groups are released first; leaf items are only dropped from the list.
            for (SettingItem item : (List<SettingItem>) children) {
                if (item instanceof SettingGroup) {
                    ((SettingGroup) item).releaseChildren();
                }
            }

            children.clear();
            children = null;
        }
    }

}
