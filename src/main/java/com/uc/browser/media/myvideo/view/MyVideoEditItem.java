/*
 * Provides an edit-mode list row that pairs a check box with a video item view, both taken from
 * its inflated layout. After inflation, the check box gets a change listener and a state drawable
 * on its right side, and the item view is switched into edit mode. The other methods pass check
 * state, the click listener and video data on to those two children.
 */
package com.uc.browser.media.myvideo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.uc.browser.R;

import unnamed.ConnectionState;
import unnamed.LocalVideoItem;
import unnamed.NotificationHelper;

public class MyVideoEditItem extends LinearLayout {
    private MyVideoItemView itemView;
    private CheckBox checkBox;
    private Context context;
    
	public MyVideoEditItem(Context context) {
		super(context);
		this.context = context;
	}	
	
	public MyVideoEditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkBox = (CheckBox) findViewById(R.id.check_box_2);
        checkBox.setOnCheckedChangeListener(new EditCheckChangeListener());
        Drawable d = NotificationHelper.createStateDrawable(context);
        // setCompoundDrawables draws a drawable only within the bounds set on it, so the bounds
        // are set to its minimum size first; without them the drawable would not show.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        checkBox.setCompoundDrawables(null, null, d, null);
        itemView = (MyVideoItemView) findViewById(R.id.item_view);
        itemView.setEditMode(true);
	}

    /**
     * The check box is bound in onFinishInflate, so this and the other forwarding methods need the
     * row to be inflated first.
     */
    public final boolean isChecked() {
        return checkBox.isChecked();
    }
    
    public void setCheckBoxClickListener(OnClickListener clickListener) {
        checkBox.setOnClickListener(clickListener);
    }
    
    public void setChecked (boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setEditeItemListener(ConnectionState state) {
    }
    
    public void setLocalVideoItem(LocalVideoItem item, ThumbnailCache imgLoader) {
        itemView.setLocalVideoItem(item, imgLoader);
    }
}
