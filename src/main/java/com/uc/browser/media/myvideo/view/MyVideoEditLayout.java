/*
 * Shows the edit-mode version of a video list: checkable rows above a bottom bar with two buttons
 * and a checked/total counter. The adapter is made at construction, but the list, buttons and
 * counter are bound only in onFinishInflate, so updateButtons and updateCountText need inflation
 * to have happened. reload picks the pending or finished list by videoMode, swaps it into the
 * adapter and checks the earlier selection again. An empty list is reported to the callback
 * through onSelectionCleared instead. Each selection change refreshes the counter and the button
 * states.
 */
package com.uc.browser.media.myvideo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import com.uc.browser.R;

import unnamed.LocalVideoItem;
import unnamed.LocalVideoManager;
import unnamed.ThemeResourceManager;

public class MyVideoEditLayout extends RelativeLayout {
    private ListView listView;
    private RelativeLayout bottomBar; 
    private ImageView shareButton;
    private ImageView deleteButton;
    private TextView countText;

    MyVideoEditAdapter adapter;
    /**
     * -1 matches neither mode constant, so reload finds no list until setvideoMode has been called
     * with one of them.
     */
    private int videoMode = -1; 
    MyVideoEditCallback listener;
    private Context context;
    public MyVideoEditLayout(Context context) {
		super(context);
		init(context);
	}
    
    public MyVideoEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public void setvideoMode(int mode){
    	videoMode = mode;
    } 
    private void init(Context context){
    	this.context = context;
    	adapter = new MyVideoEditAdapter(this.context);
    	this.setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
    }

    /**
     * Delete is enabled when one or more rows are checked, and share only when exactly one is;
     * disabled buttons are drawn at alpha 102 of 255. For example, 3 checked rows enable delete
     * and disable share, and 0 disables both. Delete is touched only when its state changes, while
     * share is set on every call.
     */
    final void updateButtons() {
        if (adapter != null) {
            int count = adapter.getCheckedCount();
            if (count > 0) {
                if (!deleteButton.isEnabled()) {
                    deleteButton.setEnabled(true);
                    deleteButton.setAlpha(255);
                }
            } else if (deleteButton.isEnabled()) {
                deleteButton.setEnabled(false);
                deleteButton.setAlpha(102);
            }

            if (count == 1) {
                shareButton.setEnabled(true);
                shareButton.setAlpha(255);
            } else {
                shareButton.setEnabled(false);
                shareButton.setAlpha(102);
            }
        }
    }

   /**
    * Shows checked over total, so 2 checked rows out of 5 read "2 / 5". A null counter, as before
    * inflation, leaves this a no-op.
    */
   final void updateCountText() {
        if (countText != null) {
            int count = adapter.getCheckedCount();
            int total = adapter.getCount();
            countText.setText(count + " / " + total);
        }
    }
    
    public final void reload() {
    	List list = null;   	
    	if(videoMode == MyVideoLayout.VIDEO_MODE_PENDING)
    		list = LocalVideoManager.getPendingList();
    	else if(videoMode == MyVideoLayout.VIDEO_MODE_FINISHED)
    		list = LocalVideoManager.getFinishedList();
    	
    	
        // The checked items are read before setItems replaces the data, so each can be checked
        // again on the new list through setSelectedVide.
        List checkedList = adapter.getCheckedItems();
        // An empty or missing list leaves the adapter as it was and tells the callback there is
        // nothing left to edit.
        if (list == null || list.isEmpty()) {
            if (listener != null) {
                listener.onSelectionCleared();
            }
        } else {
            adapter.setItems(list);
            if (checkedList != null) {
                Iterator iterator = checkedList.iterator();
                while (iterator.hasNext()) {
                    LocalVideoItem item = (LocalVideoItem) iterator.next();
                    setSelectedVide(item);
                }
            }
            // The counter and buttons are refreshed here as well, because with no earlier
            // selection the loop does not reach setSelectedVide.
            updateCountText();
            updateButtons();
        }
    }
    
    public final void refreshItem(LocalVideoItem item) {
        if (item != null) {
            adapter.refreshItem(listView, item);
        }
    }    
    @Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) findViewById(R.id.list_view_3);
		listView.setAdapter(adapter);
		listView.setDivider(new ColorDrawable(ThemeResourceManager
				.getInstance().getColor(367)));
		listView.setDividerHeight(1);
		listView.setBackgroundColor(ThemeResourceManager.getInstance()
				.getColor(89));
		listView.setOnItemClickListener(new MyVideoEditItemClickListener(this));
		
		bottomBar = (RelativeLayout) findViewById(R.id.layout_bottom);
		bottomBar.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10338));
		bottomBar.setOnClickListener(new EmptyClickListener());
	    deleteButton = (ImageView) bottomBar.findViewById(R.id.delete);
	    deleteButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10394));
	    deleteButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10289));
	    deleteButton.setOnClickListener(new MyVideoEditSelectAllListener(this));
	    shareButton = (ImageView) bottomBar.findViewById(R.id.share);
	    shareButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10394));
	    shareButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10290));
	    shareButton.setOnClickListener(new MyVideoEditSingleSelectListener(this));

	    countText = (TextView) bottomBar.findViewById(R.id.select_counter);
	    countText.setTextColor(ThemeResourceManager.getInstance().getColor(370));
	    
		// Applies the rules of updateButtons once the buttons exist, so the bar opens matching the
		// adapter's current check count.
		updateButtons();
	}

    public void setAsyncVideoImageLoader(ThumbnailCache imageLoader) {
        if (adapter != null) {
            adapter.setSelectionListener(imageLoader);
        }
    }
    
    public void setMyVideoEditLayoutListener(MyVideoEditCallback myVideoEditLayoutListener) {
        this.listener = myVideoEditLayoutListener;
    }
    
    /**
     * Checks the row that the adapter's index lookup finds for item, then refreshes the counter
     * and button states. A null item or a null adapter leaves everything unchanged.
     */
    public void setSelectedVide(LocalVideoItem item) {
        if (adapter != null && item != null) {
            int position = adapter.indexOfItem(item);
            adapter.setItemChecked(position, true);
            updateCountText();
            if (listener != null) {
                adapter.getCheckedItems();
                adapter.getCheckedCount();
                adapter.getCount();
            }
           updateButtons();
        }
    }
    
    /**
     * Before inflation listView is still null, and the call does nothing.
     */
    public void setSelectionFromTop(int selection, int y) {
		if (listView != null) {
			listView.setSelectionFromTop(selection, y);
		}
	}
}
