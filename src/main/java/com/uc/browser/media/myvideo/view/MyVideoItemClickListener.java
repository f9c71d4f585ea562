/*
 * Row click handler for the plain video list that forwards the row's video to the layout
 * listener's onItemClicked. The click is dropped when there is no listener, no view, or the row is
 * not a MyVideoItemView.
 */
package com.uc.browser.media.myvideo.view;

import android.view.View;
import android.widget.AdapterView;

final class MyVideoItemClickListener implements AdapterView.OnItemClickListener {
    private MyVideoLayout layout;

    MyVideoItemClickListener(MyVideoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MyVideoItemView itemView;
        if (this.layout.listener == null || view == null)
            return;

        if(view instanceof MyVideoItemView){
            itemView = (MyVideoItemView) view;
        }else{
            return;
        }

       this.layout.listener.onItemClicked(itemView.getVideoItem());
    }
}
