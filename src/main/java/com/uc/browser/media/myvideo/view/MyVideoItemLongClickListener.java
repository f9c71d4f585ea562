/*
 * Long-press handler that forwards the row's video to the layout listener's onItemLongClicked when
 * the row is a MyVideoItemView. It returns true on every path, so the long press is always
 * reported as consumed, even with no listener or an unsuitable view.
 */
package com.uc.browser.media.myvideo.view;

import android.view.View;
import android.widget.AdapterView;

final class MyVideoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private MyVideoLayout layout;

    MyVideoItemLongClickListener(MyVideoLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        MyVideoItemView itemView;

        if(layout.listener != null) {
            if (view == null)
                return true;

            if (view instanceof MyVideoItemView) {
                itemView = (MyVideoItemView) view;
            } else {
                return true;
            }

            layout.listener.onItemLongClicked(itemView.getVideoItem());
        }
        return true;
    }
}
