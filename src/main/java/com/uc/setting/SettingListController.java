/*
 * Touch dispatcher that hosts one scrollable list of setting rows and turns list selection and the
 * back key into row and group actions. setGroup flattens a group into the list, adding each
 * header's children right after the header. onSelect hands the chosen row to onSelectedIfEnabled
 * and then logs a stat for a few keys. The back key first pops the back stack and reshows that
 * group, otherwise it tells the screen listener; group openings go to the group change listener.
 */
package com.uc.setting;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import com.uc.browser.R;

import com.uc.widget.RedrawListener;
import com.uc.widget.ScrollableListView;
import com.uc.widget.SelectListener;
import com.uc.widget.TouchDispatcher;

import java.util.Stack;

import unnamed.AppConfig;
import unnamed.StatLogger;
import unnamed.ThemeResourceManager;

public final class SettingListController extends TouchDispatcher implements SelectListener {
    private ScrollableListView listView;

    /**
     * Groups to return to on back, popped in dispatchKeyEvent.
     */
    private Stack backStack;

    private SettingGroup currentGroup;

    private ScreenListener screenListener;

    private GroupChangeListener groupChangeListener;

    public SettingListController(RedrawListener redrawListener) {
        super(redrawListener);

        ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
        listView = new ScrollableListView();
        listView.setSelectListener(this);
        listView.setItemHeight(themeManager.getDimensionPixelSize2(R.dimen.setting_list_controller_dimen));
        // A three-entry background table: the first entry is null, the other two are the same
        // theme drawable.
        listView.setItemBackgrounds(new Drawable[] {
                null,
                themeManager.getDrawable2(10364),
                themeManager.getDrawable2(10364)
        });
        listView.setBackground(new ColorDrawable(ThemeResourceManager
                .getColor(89)));
        listView.lockTouchTarget();

        int topPadding = themeManager.getDimensionPixelSize2(R.dimen.setting_list_controller_top_padding);
        int rightPadding = themeManager.getDimensionPixelSize2(R.dimen.setting_list_controller_right_padding);
        // The right padding value is passed for both horizontal arguments, together with the top
        // padding and 0.
        listView.setBounds2(rightPadding, topPadding, rightPadding, 0);

        attach(listView);

        backStack = new Stack();
    }

    private void notifyGroupChanged(SettingGroup target) {
        if (groupChangeListener != null) {
            groupChangeListener.onGroupChanged(target);
        }
    }

    /**
     * Frees the current group's children recursively, so that group cannot be shown again.
     */
    public final void release() {
        if (currentGroup != null) {
            currentGroup.releaseChildren();
        }
    }

    @Override
    public final void onSelect(int which) {
        SettingItem item = (SettingItem) listView.getChild(which);
        if (item != null) {
            if (backStack != null) {
                backStack.size();
            }
            
            // The row acts first (toggle, click or group open), then at most one stat is logged
            // for a matching key.
            item.onSelectedIfEnabled(this);
            
            if (item != null) {
                String key = item.getKey();
                if (key != null) {
                    if (AppConfig.KEY_STAT_S07 == key) {
                        StatLogger.recordStat("s07");
                    } else if (AppConfig.KEY_STAT_S11 == key) {
                        StatLogger.recordStat("s11");
                    } else if (AppConfig.KEY_STAT_S28 == key) {
                        StatLogger.recordStat("s_28");
                    } else if ("pref_key_default_browser" == key) {
                        StatLogger.recordStat("s_29");
                    } else if (AppConfig.KEY_STAT_S15.equals(key)) {
                        StatLogger.recordStat("s15");
                    }
                }
            }
        }
    }

    /**
     * Only notifies the group change listener; neither the list nor the back stack changes here.
     */
    public final void showGroup(SettingGroup group) {
        notifyGroupChanged(group);
    }

    public final void setGroupChangeListener(GroupChangeListener l) {
        groupChangeListener = l;
    }

    public final void setScreenListener(ScreenListener l) {
        screenListener = l;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only back-key presses are handled here; other keys and back releases go to the base
        // dispatcher.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // A saved group is restored and the event consumed; otherwise the screen listener is
            // told and the event still reaches the base dispatcher.
            if (!backStack.isEmpty()) {
                currentGroup = (SettingGroup) backStack.pop();
                setGroup(currentGroup);
                notifyGroupChanged(currentGroup);
                handled = true;

            } else if (screenListener != null) {
                screenListener.onBack();
            }

            if (handled) {
                return true;
            }
        }
        
        return super.dispatchKeyEvent(event);
    }

    public final void setGroup(SettingGroup group) {
        currentGroup = group;
        listView.clearChildren();
        // Headers are rows themselves and their children follow inline; e.g. header H with
        // children A and B, then row C, gives H, A, B, C.
        for (int i = 0; i < group.getChildCount(); ++i) {
            SettingItem child = group.getChild(i);
            // The state is reset to 0 on every row added, so none carries state from before.
            child.setState((byte) 0);
            listView.addChild(child);

            if (child != null && child instanceof SettingHeader) {
                SettingHeader groupChild = (SettingHeader) child;
                for (int j = 0; j < groupChild.getChildCount(); ++j) {
                    SettingItem subChild = groupChild.getChild(j);
                    if (subChild != null) {
                        subChild.setState((byte) 0);
                        listView.addChild(subChild);
                    }
                }
            }
        }

        dismiss();
    }
}
