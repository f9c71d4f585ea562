/*
 * Setting row with an on/off mark: a tick icon is drawn over the parent row while checked and
 * enabled. Kind 0 rows toggle on each selection and report the Boolean through setValue. Kind 1
 * rows with a toggleIndex of 0 or more only switch on, reporting through setValueAt with that
 * index. setChecked changes the drawn state without notifying anyone.
 */
package com.uc.setting;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import unnamed.ThemeResourceManager;

/**
 * CheckBox.
 */
public final class SettingCheckItem extends SettingItem {
    private boolean checked;

    private Drawable checkedIcon;

    /**
     * 1 only when built with the constructor taking toggleIndex, otherwise 0; it picks the icon
     * pair and the selection behaviour.
     */
    private int kind;
    
    private int toggleIndex=-1;

    public SettingCheckItem(String key, int titleID, int valueID, boolean checked,
            ItemChangeListener listener) {
        this(key, ThemeResourceManager.getInstance().getString(titleID), ThemeResourceManager
                .getInstance().getString(valueID), checked, listener);
    }

    public SettingCheckItem(String key, String title, String value, boolean checked,
            ItemChangeListener listener) {
        this(key, title, value, checked, 0, listener);
    }

    public SettingCheckItem(String key, String title, String value, boolean checked,
            ItemChangeListener listener, int toggleIndex) {
        this(key, title, value, checked, 1, listener);
        this.toggleIndex=toggleIndex;
    }

    private SettingCheckItem(String key, String title, String value, boolean checked, int kind,
            ItemChangeListener listener) {
        super(title, value, key, Boolean.valueOf(checked), listener);
        this.checked = checked;

        // arrowIcon, drawn at the right edge by SettingItem.draw2 in every state, gets this kind's
        // base icon; checkedIcon is laid over it when checked.
        if (kind == 0) {
            arrowIcon = ThemeResourceManager.getInstance().getDrawable2(
                    10055);
            checkedIcon = ThemeResourceManager.getInstance().getDrawable2(10056);
        } else {
            arrowIcon = ThemeResourceManager.getInstance()
                    .getDrawable2(10322);
            checkedIcon = ThemeResourceManager.getInstance().getDrawable2(
                    10323);
        }

        this.kind = kind;
    }

    @Override
    public final void draw2(Canvas canvas) {
        super.draw2(canvas);

        // Uses the same bounds formula as the arrow; e.g. width 480, icon 32 and padding 10 give
        // left 438 and right 470.
        if (checked && isEnabled() && checkedIcon != null) {
            checkedIcon.setBounds(getWidth() - checkedIcon.getIntrinsicWidth() - horizontalPadding,
                    (getHeight() - checkedIcon.getIntrinsicHeight()) / 2, getWidth()
                            - horizontalPadding,
                    (getHeight() + checkedIcon.getIntrinsicHeight()) / 2);
            checkedIcon.draw(canvas);
        }
    }

    @Override
    public final void setSelectListener(SettingListController listController) {
    	// A kind 1 row that is already checked, or that has a negative index, ignores selection,
    	// so unchecking has to come from setChecked(false).
    	if(toggleIndex>=0&&kind==1&&!checked){
    		 checked=true;
             setValueAt(checked,toggleIndex);
             requestRootRedraw();  		
    	}else if (kind == 0) {
            checked = !checked;
            setValue(Boolean.valueOf(checked));
            requestRootRedraw();
        } 
    }
    
    /**
     * No valueObject update, listener call or redraw request happens here, so callers redraw
     * themselves.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }
}
