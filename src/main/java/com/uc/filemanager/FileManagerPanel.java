/*
 * Shows and hides the file manager screen in response to its registered messages. setFile only
 * stores a file. The next SHOW_FILE_MANAGER message creates the layout if needed, gives it that
 * file, refreshes the list and pushes it with an enter animation. HIDE_FILE_MANAGER and
 * hideIfShown pop it with an exit animation and drop the layout, so the next show builds a new
 * one.
 */
package com.uc.filemanager;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;

import java.io.File;

import unnamed.AppContext;
import unnamed.StatKeys;
import unnamed.ViewUtil2;

/**
 * 文件管理子面板管理。
 */
public final class FileManagerPanel extends AppContext implements FileManagerCallback {

    private FileManagerLayout layout;
    
    /**
     * Kept until the next show and never cleared there, so a later show without setFile reuses the
     * same file.
     */
    private File pendingFile = null;

    public FileManagerPanel() {
        registerMessage(StatKeys.SHOW_FILE_MANAGER);
        registerMessage(StatKeys.HIDE_FILE_MANAGER);
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == StatKeys.SHOW_FILE_MANAGER) {
            File file = pendingFile;
            if (layout == null) {
                layout = new FileManagerLayout(context);
                layout.setFileManagerLayoutListener(this);
            }
            ViewUtil2.removeFromParent(layout);
            layout.setFile(file);
            layout.refreshList();
            Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.fullscreen_enter);
            navigator.pushView(layout, showAnimation);
            ActivityBrowser.counter = 8;
        } else if (msg.what == StatKeys.HIDE_FILE_MANAGER) { //hide filemanagerlayout logic
	        if (layout != null) {
	            Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.fullscreen_exit);
	            navigator.popView(showAnimation);
	            layout = null;
	        }
        }
    }
    
    @Override
    public final void setFile(File file) {
        pendingFile = file;
    }
    
    @Override
    public final boolean hideIfShown() {
        boolean ret = false;
        if (layout != null) {
            if (layout != null) {
	            Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.fullscreen_exit);
	            navigator.popView(layout, showAnimation);
	            layout = null;
	        }
            ret = true;
        }
        return ret;
    }
}
