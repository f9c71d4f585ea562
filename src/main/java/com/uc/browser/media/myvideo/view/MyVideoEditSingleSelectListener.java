/*
 * Click handler that asks the layout listener to rename the checked video. It acts only when
 * exactly one row is checked; with no rows, several rows or no listener, the click does nothing.
 */
package com.uc.browser.media.myvideo.view;

import android.view.View;

import java.util.List;

import unnamed.LocalVideoItem;

final class MyVideoEditSingleSelectListener implements View.OnClickListener {
    private MyVideoEditLayout layout;

    MyVideoEditSingleSelectListener(MyVideoEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        List checkedItem;
        if (this.layout.listener != null) {
            checkedItem = this.layout.adapter.getCheckedItems();
            if (checkedItem != null && checkedItem.size() == 1) {
                this.layout.listener.onRenameClicked((LocalVideoItem)checkedItem.get(0));
            }
        }
    }
}
