/*
 * Click handler that passes the adapter's checked items to the listener's onDeleteClicked. Nothing
 * happens without a listener or before a list is set; an empty selection is still passed.
 */
package com.uc.browser.media.myvideo.view;

import android.view.View;

import java.util.List;

final class MyVideoEditSelectAllListener implements View.OnClickListener {
    private MyVideoEditLayout layout;

    MyVideoEditSelectAllListener(MyVideoEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (this.layout.listener != null) {
            List checkedItems = this.layout.adapter.getCheckedItems();
            if (checkedItems != null) {
                this.layout.listener.onDeleteClicked(checkedItems);
            }
        }
    }
}
