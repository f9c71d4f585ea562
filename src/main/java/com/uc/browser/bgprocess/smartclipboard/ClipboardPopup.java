/*
 * Shows copied text in a full-width overlay strip at the top-left of the screen and acts on taps
 * in it. show replaces any current strip with a new TextSearchView inside a TouchInterceptLayout,
 * adds it as a system-alert window and restarts a 3-second DismissTask on the handler.
 * TextSearchView reports taps to onAction, which opens ActivityBrowser with a search or a URL for
 * code 4, or ActivityAccessSetting for code 2, and then dismisses. dismiss cancels the pending
 * timer and removes the window.
 */
package com.uc.browser.bgprocess.smartclipboard;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.uc.browser.ActivityAccessSetting;
import com.uc.browser.ActivityBrowser;

import unnamed.StatsReporter;

public final class ClipboardPopup implements ActionListener{
    private FrameLayout container = null;
    private ClipData clipData = null;
    private Context context = null;
    private View searchView = null;
    private WindowManager windowManager = null;
    private Runnable dismissRunnable = null;
    private Handler handler = null;
    
    public ClipboardPopup(Context context) {
        this.context = context;
        // new Handler() binds to the constructing thread's Looper, so the popup must be built on a
        // thread that has one, and the dismiss timer runs on that thread.
        this.handler = new Handler();
        this.dismissRunnable = new DismissTask(this);
    }
    
    private WindowManager getWindowManager() {
        if (this.windowManager == null){
            this.windowManager = (WindowManager)this.context.getSystemService("window");
        }
        return this.windowManager;
    }
    
    /**
     * A second call, or a call before any show, finds container null and does nothing.
     */
    final void dismiss() {
        if (this.container != null){
            this.handler.removeCallbacks(this.dismissRunnable);
            getWindowManager().removeView(this.container);
            this.clipData = null;
            this.container = null;
        }
    }
    
    private FrameLayout getContainer(){
        if (this.container == null){
            this.container = new TouchInterceptLayout(this.context);
        }
        return this.container;
    }
    
    @Override
    public final void onAction(int code, Object payload) {
        switch(code) {
        case 4:
            StatsReporter.reportSmartClipCount("_click");
            // payload must be non-null; TextSearchView always passes the text it was built with.
            String text = payload.toString();

            if (!com.google.android.gcm.AppUtils.isEmpty(text)) {
                // The text is sent as a web search unless one of the AppUtils.isAppStoreUrl, isLocalDocumentUrl or looksLikeWebAddress checks or a
                // listed prefix matches. In that case it is loaded as a URL.
                boolean webSearch = (!com.google.android.gcm.AppUtils.isAppStoreUrl(text)) && (!com.google.android.gcm.AppUtils.isLocalDocumentUrl(text)) &&
                (!text.startsWith("t:")) && (!text.startsWith("ext:")) && (!text.startsWith("http://command/command=")) && (!com.google.android.gcm.AppUtils.looksLikeWebAddress(text));
                Intent intent = new Intent(this.context, ActivityBrowser.class);
                intent.setPackage(this.context.getPackageName());
                // 0x14000000 combines FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP, and the
                // settings intent below uses the same flags.
                intent.setFlags(0x14000000);
                intent.setAction(webSearch?"android.intent.action.SEARCH":"com.uc.browser.intent.action.LOADURL");
                if (!TextUtils.isEmpty(text)) {
                    if (webSearch) {
                        intent.putExtra("UC_WEBSEARCH", text);
                    } else {
                        try{
                            // A URL that Uri.parse rejects leaves the intent without data, but the
                            // intent is still started with the load-URL action.
                            intent.setData(Uri.parse(text));
                        } catch(Exception e) {
                        }
                    }
                }
                
                try {
                    this.context.startActivity(intent);
                } catch(Exception e) {
                }
            }
            break;
        case 2:
            Intent intent = new Intent(this.context, ActivityAccessSetting.class);
            intent.setAction("com.uc.search.action.INPUT");
            intent.setFlags(0x14000000);
            intent.setPackage(this.context.getPackageName());
            try {
                this.context.startActivity(intent);
            } catch(Exception e) {
            }
        }
        // Reached after every code, including unknown ones and text that started nothing, so any
        // reported tap closes the strip.
        dismiss();
    }
    
    /**
     * show Smart ClipBoard layout
     */
    public final void show(ClipData clipData,String text) {
        // A null clip, or text for which AppUtils.isEmpty returns true, leaves any current popup and its timer
        // untouched.
        if (clipData == null || com.google.android.gcm.AppUtils.isEmpty(text)) {
            return;
        }
        
        this.clipData = clipData;
        
        // The old window is removed before a new container is built, so at most one strip is
        // attached at a time.
        if (this.container != null) { 
            getWindowManager().removeView(this.container);
            this.container = null;
        }
        if (this.clipData != null) {
            StatsReporter.reportSmartClipCount("_show");
            this.searchView = new TextSearchView(this.context, text, this);
            FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            getContainer().addView(this.searchView, viewParams);
            
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            windowParams.format = PixelFormat.TRANSLUCENT;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath and lets touches outside
            // the strip reach the windows behind it.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 51 is Gravity.TOP | Gravity.LEFT, so x and y of 0 pin the strip to the top-left
            // corner.
            windowParams.gravity = 51;
            windowParams.x = 0;
            windowParams.y = 0;
            getWindowManager().addView(getContainer(), windowParams);
        }
        // Removing the old callback first means each new clip restarts the full 3000 ms rather
        // than inheriting an earlier countdown.
        this.handler.removeCallbacks(this.dismissRunnable);
        this.handler.postDelayed(this.dismissRunnable, 3000L);
    }
}
