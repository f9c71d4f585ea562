/*
 * Hosts one video list and, while editing, an edit layout stacked over it in the same frame. In
 * normal mode, a long click on an item inflates the edit layout if none exists, loads it for the
 * same mode, checks the pressed item and copies the list's scroll position. Back, or an edit list
 * that turns empty, removes it again and reloads the normal list. Both child layouts get the same
 * ThumbnailCache. Clicks, rename and delete requests go on to the MyVideoEditListener when one is
 * set, and refresh and updateVideo go to whichever child is showing.
 */
package com.uc.browser.media.myvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.uc.browser.R;

import java.util.List;

import unnamed.LocalVideoItem;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public class MyVideoManagerLayout extends FrameLayout implements  MyVideoEditCallback, MyVideoItemActionListener{

    private MyVideoLayout videoLayout;
    private MyVideoEditLayout editLayout;
    /**
     * Becomes true only after an edit layout exists and is being shown; hideEdit clears it.
     */
    private boolean editMode = false;
    private Context context;
	private ThumbnailCache imageLoader;
	private MyVideoEditListener listener;
	
	/**
	 * The list reloads only if the mode really changes.
	 */
	public final void setVideoMode(int mode) {
		videoLayout.setVideoMode(mode);
	}
	
	public MyVideoManagerLayout(Context context) {
		super(context);
		init(context);
	}
	
	public MyVideoManagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		setOnClickListener(new PlaceholderClickListener());
		setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
        // One cache instance is handed to the video list here and to each edit layout made later.
        imageLoader = new ThumbnailCache();
        videoLayout = (MyVideoLayout) LayoutInflater.from(context).inflate(
        		R.layout.my_video_manager_layout_video_layout, this, false);
        videoLayout.setMyVideoLayoutListener(this);
        videoLayout.setAsyncVideoImageLoader(imageLoader);
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, Gravity.TOP | Gravity.LEFT);

        addView(videoLayout, lp);
	}
	
	public void setMyVideoMangerLayoutListener(MyVideoEditListener myVideoMangerLayoutListener) {
        listener = myVideoMangerLayoutListener;
    }

	
	@Override
	public void onRenameClicked(LocalVideoItem item) {
		if (listener != null)
			listener.onRenameRequested(item);
	}

	@Override
	public void onItemLongClicked(LocalVideoItem item) {
        try {
            if (editMode == false 
                && item != null 
                && videoLayout != null) {
                // Inflated whenever none exists, because hideEdit drops the old one. If inflation
                // fails, the method returns with edit mode still off.
                if (editLayout == null) {
                	LayoutInflater inflater = LayoutInflater.from(context);
                    try {
                        editLayout = (MyVideoEditLayout) inflater.inflate(
                        		R.layout.my_video_manager_layout_edit_layout, this, false);
                    } catch (Throwable e) {
                    }
                    if (editLayout == null) {
                    	return;
                    }
                    editLayout.setMyVideoEditLayoutListener(this);
                    editLayout.setAsyncVideoImageLoader(imageLoader);
                    // The mode must be set before reload, because reload picks its list by mode.
                    editLayout.setvideoMode(videoLayout.getVideoMode());
                    editLayout.reload();
                }
                editMode = true;
                ViewUtil2.setVisibleState(editLayout, true);
                editLayout.setSelectedVide(item);
                // Copies the normal list's first visible position and its top offset, so the edit
                // list opens at the same scroll spot.
                editLayout.setSelectionFromTop(
                		videoLayout.getFirstVisiblePosition(),
                		videoLayout.getFirstItemTop());
                // Added as the last child, so the frame draws it over the video list.
                addView(editLayout, new LayoutParams(
                		LayoutParams.MATCH_PARENT,
                		LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
            }
        } catch (Throwable e) {
        }
	}

	@Override
	public void onDeleteClicked(List items) {
		if (listener != null) {
			listener.onDeleteRequested(items);
		}
	}

	@Override
	public void onItemClicked(LocalVideoItem item) {
		if (listener != null) {
			listener.onPlayRequested(item);
		}
	}

	@Override
	public void onSelectionCleared() {
		if (editMode == true) {
            hideEdit();
        }
	}

	public final boolean isEditing() {
        return editMode;
    }

    /**
     * Dropping the edit layout discards its checked state. The normal list is then reloaded so
     * changes made while editing show up there.
     */
    public final void hideEdit() {
        if (editLayout != null) {
            removeView(editLayout);
            editLayout = null;
        }

        if (videoLayout != null) {
            videoLayout.refreshContent();
        }

        editMode = false;
    }	
    
    /**
     * The edit layout is reloaded only while it is showing; otherwise the normal list is.
     */
    public final void refresh() {
        if (editMode && editLayout != null) {
            editLayout.reload();
        } else {
            videoLayout.refreshContent();
        }
    }
    public final void updateVideo(LocalVideoItem item) {
        if (item != null) {
            if (editMode && editLayout != null) {
                // 编辑模式下，更新编辑视图
                editLayout.refreshItem(item);
            } else {
                // 正常模式下，更新列表视图
                videoLayout.refreshItem(item);
            }
        }
    }
    /**
     * Back is used here only to leave edit mode; other keys, and Back outside edit mode, go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                hideEdit();
                return true;
            }
        }

        return super.onKeyDown(keyCode, msg);
    }
}
