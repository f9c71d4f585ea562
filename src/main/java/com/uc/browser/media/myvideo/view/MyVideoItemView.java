/*
 * Displays one local video as a row: title, duration, size, an unplayed marker and a thumbnail.
 * onFinishInflate binds the child views and applies theme defaults, so setLocalVideoItem must only
 * run after inflation. The thumbnail comes either from an icon file on disk or from the
 * ThumbnailCache. The cache is handed a ThumbnailCallback that wraps this view, so a later result
 * can still reach setThumbnailImage.
 */
package com.uc.browser.media.myvideo.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uc.browser.R;

import java.io.File;

import unnamed.LocalVideoItem;
import unnamed.NotificationHelper;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

public class MyVideoItemView extends RelativeLayout {
    /**
     * The item last bound by setLocalVideoItem, or null until the first call.
     */
    private LocalVideoItem videoItem;
    private ImageView statusIcon;
    private ImageView thumbnail;
    private ImageView typeIcon;
    private ImageView markIcon;
    private TextView sizeText;
    private TextView durationText;
    private TextView titleText;
    public MyVideoItemView(Context context) {
		super(context);
	}
	public MyVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final LocalVideoItem getVideoItem() {
		return videoItem;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		thumbnail = (ImageView) findViewById(R.id.thumbnail);
        thumbnail.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10296));
        markIcon = (ImageView) findViewById(R.id.mark_icon);
        markIcon.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10293));
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusIcon.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10292));
        typeIcon = (ImageView) findViewById(R.id.type_icon);
        typeIcon.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10291));
        
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setTextColor(ThemeResourceManager.getInstance().getColor(365));
        durationText = (TextView) findViewById(R.id.duration_text);
        durationText.setTextColor(ThemeResourceManager.getInstance().getColor(366));
        sizeText = (TextView) findViewById(R.id.size_text);
        sizeText.setTextColor(ThemeResourceManager.getInstance().getColor(366));
	}
    

    
    public void setEditMode(boolean isEditMode) {
        
    }
    
    public void setOnMyVideoItemListener(MyVideoMarker listener) {
    	
    } 
    
    public void setLocalVideoItem(LocalVideoItem item, ThumbnailCache imageLoader) {
        videoItem = item;        
        titleText.setText(item.getName());
        // A duration of zero or less shows a placeholder string instead of a formatted time.
        if (item.getDuration() > 0) {
            durationText.setText(StringUtils.formatDuration(item.getDuration()));
        } else {
            durationText.setText(ThemeResourceManager.getInstance().getString(252));
        }
        sizeText.setText(StringUtils.formatSize(item.getSize(), ThemeResourceManager.getInstance().getString(252)));
        
        // The marker shows only for items not yet played.
        if (!item.isHasPlayed()) {
            markIcon.setVisibility(View.VISIBLE);
        } else {
            markIcon.setVisibility(View.GONE);
        }
        
        // Any error while choosing or loading the thumbnail shows the default one. The text fields above
        // are already set by then.
        try {
            // With no loader, the icon path is decoded directly. With a loader, the cache is used
            // unless the item has a non-empty icon path whose file exists. For example, a loader
            // plus an icon path pointing to an existing file gives false, so the file is decoded;
            // an empty icon path keeps true.
            boolean loadThumbnail = true;
            if (imageLoader == null) {
                loadThumbnail = false;
            } else if (!com.google.android.gcm.AppUtils.isEmpty(item.getIconUri())) {
                File file = new File(item.getIconUri());
                loadThumbnail = (!file.exists());
            }
            if (loadThumbnail) {
                // 异步加载截图
                Drawable dr = imageLoader.load(item.getUri(),
                        new ThumbnailCallback(this));
                // A null result from the loader shows the default thumbnail through
                // setThumbnailImage.
                setThumbnailImage(dr);
            } else {
                // The BitmapDrawable constructor that takes a String decodes the image file at
                // that path.
                BitmapDrawable bd = new BitmapDrawable(item.getIconUri());
                setThumbnailImage(bd);
            }
        } catch (Throwable e) {
            setThumbnailImage(null);
        }
    }   
    /**
     * Also called through ThumbnailCallback when a thumbnail arrives later. A null drawable means
     * the theme's default image, and with the night filter on a real thumbnail is wrapped before
     * it is shown.
     */
    public void setThumbnailImage(Drawable dr) {
        if (dr != null) {
        	if (ThemeResourceManager.isNightFilterOn()) {
                thumbnail.setImageDrawable(NotificationHelper.wrapWithShadow(dr));
            } else {
                thumbnail.setImageDrawable(dr);
            }
        } else {
            thumbnail.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10296));
        }
    }

}
