/*
 * Row click handler for the edit list. It toggles the clicked row's check and copies the new state
 * into the adapter at that position. It then refreshes the layout's buttons and count text, and
 * tells the layout's listener when no row remains checked.
 */
package com.uc.browser.media.myvideo.view;

import android.view.View;
import android.widget.AdapterView;

final class MyVideoEditItemClickListener implements AdapterView.OnItemClickListener {
    private MyVideoEditLayout layout;

    MyVideoEditItemClickListener(MyVideoEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MyVideoEditItem editItem = (MyVideoEditItem) view;
        editItem.setChecked(!editItem.isChecked());
        // The adapter is updated first, so the hasChecked test below sees this toggle.
        this.layout.adapter.setItemChecked(position, editItem.isChecked());
        this.layout.updateButtons();
        this.layout.updateCountText();
        if (this.layout.listener != null) {
            this.layout.adapter.getCheckedItems();
            this.layout.adapter.getCheckedCount();
            this.layout.adapter.getCount();
        }

        if (this.layout.listener != null && !this.layout.adapter.hasChecked()) {
            this.layout.listener.onSelectionCleared();
        }
    }
}
