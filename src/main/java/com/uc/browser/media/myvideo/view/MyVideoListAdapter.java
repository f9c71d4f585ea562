/*
 * Adapts a raw list of LocalVideoItem into MyVideoItemView rows, reusing each inflated row through
 * a ViewHolder kept in its tag. setVideos swaps the whole list. refreshItem replaces one entry in
 * place, matched by URI, and rebinds its row only when ViewUtil2 returns a view for that index.
 * getItem returns null and getItemId returns 0 for every position; the bound item can be read from
 * a row through MyVideoItemView.getVideoItem.
 */
package com.uc.browser.media.myvideo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.uc.browser.R;

import java.util.List;

import unnamed.LocalVideoItem;
import unnamed.NotificationHelper;
import unnamed.NullSafeAdapter;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

/**
 * 视频列表适配器
 */
public final class MyVideoListAdapter extends NullSafeAdapter {
    private ThumbnailCache imageLoader;
    private List videos;
    private Context context;
    private LayoutInflater inflater;
    private MyVideoMarker itemListener;
    
    public MyVideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    /**
     * Linear search by URI that returns the first match. A null path, or a missing or empty list,
     * gives -1. For example, URIs [a, b, b] and path b give 1.
     */
    private int indexOfPath(String path) {
        int index = -1;
        if (path != null && videos != null && !videos.isEmpty()) {
            int count = videos.size();
            for (int i = 0; i < count; i++) {
                LocalVideoItem item = (LocalVideoItem) videos.get(i);
                if (item != null && path.equals(item.getUri())) {
                    index = i;
                    break;
                }
            }
        }
        
        return index;
    }
    
    /**
     * The stored entry is replaced even when no row view is found, so getView shows the new data
     * the next time that position is bound.
     */
    public final void refreshItem(ListView listView, LocalVideoItem item) {
        if (listView != null && item != null) {
            int position = indexOfPath(item.getUri());
            if (position >= 0 && position < videos.size()) {
                videos.set(position, item);
            }
            
            MyVideoItemView itemView = null; 
            int index = indexOfPath(item.getUri());
            if (index != -1) {
                View view = ViewUtil2.getVisibleChild(listView, index);
                if (view != null) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (holder != null) {
                        itemView = holder.itemView;
                    }
                }
            }
            if (itemView != null) {
                itemView.setLocalVideoItem(item, imageLoader);
            }
        }
    }
    
   public void setImageLoader(ThumbnailCache imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setItemListener(MyVideoMarker listener) {
        itemListener = listener;
    }
    
    /**
     * Keeps the caller's list object itself, so later changes to it show at the next rebind. A
     * null list makes getCount return 0.
     */
    public final void setVideos(List videos) {
        if (videos != null) {
            this.videos = videos;
        } else {
            this.videos = null;
        }
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
    	return videos == null ? 0 : videos.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View convertedView;
        ViewHolder holder;

        if (convertView == null) {
            // 没有可复用View，需要重新初始化
            holder = new ViewHolder();
            convertedView = inflater.inflate(
            		R.layout.my_video_list_adapter_converted_view, parent,false);
            NotificationHelper.setBackgroundKeepPadding(convertedView,
                    ThemeResourceManager.getInstance().getDrawable2(10396));
            // The cast needs the root of the inflated layout to be a MyVideoItemView.
            holder.itemView = (MyVideoItemView) convertedView;
            holder.itemView.setOnMyVideoItemListener(itemListener);
            // The tag gives a recycled view its holder back without another findViewById.
            convertedView.setTag(holder);
        } else {            
            holder = (ViewHolder) convertView.getTag();
            convertedView = convertView;
        }
        // Runs for new and recycled rows alike, so each row always shows the item at its current
        // position.
        holder.itemView.setLocalVideoItem((LocalVideoItem) videos.get(position), imageLoader);
        return convertedView;
    }
}
