/*
 * Shows the normal-mode video list for one of two modes, pending or finished, with an empty-state
 * view in place of the list when there is nothing to show and no footer. setVideoMode reloads only
 * on a real change. refreshContent pulls the list for the current mode from LocalVideoManager into
 * the adapter. The layout also acts as the adapter's item marker and backs its own click and
 * long-click listeners. The two scroll getters let a caller copy the visible position to another
 * list.
 */
package com.uc.browser.media.myvideo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uc.browser.R;

import java.util.List;

import unnamed.LocalVideoItem;
import unnamed.LocalVideoManager;
import unnamed.ThemeResourceManager;

public class MyVideoLayout extends RelativeLayout implements MyVideoMarker {
    private ListView listView;
    private View emptyView;
    private TextView emptyText;
    
    /**
     * MyVideoEditLayout uses the same mode values; any other value makes refreshContent find no
     * list.
     */
    public static final int VIDEO_MODE_PENDING = 1;
    public static final int VIDEO_MODE_FINISHED = 2;
    
    /**
     * -1 matches neither mode, so the first setVideoMode with either constant triggers a refresh.
     */
    private int videoMode = -1;
    private MyVideoListAdapter adapter;
    MyVideoItemActionListener listener;
    
    public final int getVideoMode(){
    	return videoMode;    	
    }
    /**
     * Must run after inflation, since refreshContent uses listView, emptyView and the adapter.
     */
    public final void setVideoMode(int mode) {
        if (videoMode != mode) {
            videoMode = mode;
            refreshContent();
        }
    }
    
    public final int getFirstVisiblePosition() {
        int firstVisible = listView == null ? 0 : listView.getFirstVisiblePosition();
        return firstVisible;
    }
    
    public final void refreshItem (LocalVideoItem item) {
    	if (item != null) 
    		adapter.refreshItem(listView, item);
    }
    
    /**
     * Gives the pixel top of the first child on screen, or 0 when nothing is laid out. Together
     * with getFirstVisiblePosition it lets setSelectionFromTop reproduce the same scroll spot.
     */
    public final int getFirstItemTop() {
        int firstTop = 0;
        if (listView != null) {
            View firstChild = listView.getChildAt(0);
            if (firstChild != null) {
                firstTop = firstChild.getTop();
            }
        }
        
        return firstTop;
    }
    
    public final void refreshContent() {
    	List list = null;
    	if (videoMode == VIDEO_MODE_PENDING)
    		list = LocalVideoManager.getPendingList();
    	else if (videoMode == VIDEO_MODE_FINISHED)
    		list = LocalVideoManager.getFinishedList();

        if (list == null || list.isEmpty()) {
            // With no footer, the empty view replaces the list. The list becomes INVISIBLE rather
            // than GONE, so it keeps its layout space.
            if (listView.getFooterViewsCount() == 0) { 
                emptyText.setText(ThemeResourceManager.getInstance().getString(490));
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            } else {            
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
                if (listView.getVisibility() != View.VISIBLE) {
                    listView.setVisibility(View.VISIBLE);
                }
                adapter.setVideos(list);
            }
        } else {
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
            // emptyView is null-checked here because a non-empty list does not need it.
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setVideos(list);
        }
    }
    
    
	public MyVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		 setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
	}
	
	public void setAsyncVideoImageLoader(ThumbnailCache imgLoader) {
        if (adapter != null) {
            adapter.setImageLoader(imgLoader);
        }
    }
	
	public void setMyVideoLayoutListener(MyVideoItemActionListener myVideoLayoutListener) {
        this.listener = myVideoLayoutListener;
    }
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) findViewById(R.id.list_view_4);
        listView.setDivider(new ColorDrawable(ThemeResourceManager.getInstance().getColor(367)));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
        listView.setFooterDividersEnabled(true);
        // The adapter is only made here, so setAsyncVideoImageLoader has no effect if it is called
        // before inflation.
        adapter = new MyVideoListAdapter(getContext());
        adapter.setItemListener(this);
        com.google.android.gcm.AppUtils.setPlainListLook(listView);
        listView.setAdapter(adapter);        
        listView.setOnItemClickListener(new MyVideoItemClickListener(this));
        listView.setOnItemLongClickListener(new MyVideoItemLongClickListener(this));
        // The empty view is looked up and themed only while the field is still unset.
        if (emptyView == null) {
	        emptyView = findViewById(R.id.empty_view);
	        emptyView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
	        ImageView image = (ImageView) emptyView.findViewById(R.id.image_4);
	        image.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10294));
	        
	        emptyText =  (TextView) emptyView.findViewById(R.id.empty_text_3);
	        emptyText.setTextColor(ThemeResourceManager.getInstance().getColor(368));
	        emptyText.setText(ThemeResourceManager.getInstance().getString(490));
        }
	}
}
