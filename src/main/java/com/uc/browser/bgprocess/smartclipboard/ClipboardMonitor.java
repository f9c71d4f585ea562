/*
 * Watches the system clipboard from a background module and offers a popup for newly copied text.
 * handleEvent turns the module on or off according to the event code and the smart-clipboard flag
 * stored in PlatformPrefs. activate and deactivate add or remove this object as the clipboard's
 * primary-clip listener. Each clip change then runs onPrimaryClipChanged, which skips the popup
 * while the app's own process is in the foreground and otherwise hands the clip to one lazily
 * created ClipboardPopup. Every system call sits in a catch-all, so a failure only means no
 * listener or no popup.
 */
package com.uc.browser.bgprocess.smartclipboard;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.uc.browser.bgprocess.BackgroundCallback;
import com.uc.browser.bgprocess.BackgroundModule;
import com.uc.platform.PlatformPrefs;

import java.util.Iterator;
import java.util.List;

public final class ClipboardMonitor extends BackgroundModule implements android.content.ClipboardManager.OnPrimaryClipChangedListener{
    private Context context = null;
    private ClipboardPopup popup = null;
    
    public ClipboardMonitor(Context context, BackgroundCallback callback) {
        // Passes 9 to BackgroundModule, the same value ClipboardStateReporter puts in arg1 of its
        // state message.
        super(9, callback);
        this.context = context;
    }

    /**
     * Copies the flag from the bundle key that ClipboardStateReporter writes. A bundle without
     * that key turns the feature on, and a null bundle leaves the stored flag as it was.
     */
    private static void applyEnabledFlag(Bundle bundle) {
        if (bundle != null) {
            PlatformPrefs.setSmartClipboardEnabled(bundle.getBoolean("56636D05AD82EB3AB6BA312132E4705E", true));
        }
    }
    
    @Override
    protected final void activate() {
        super.activate();
        try {
            ClipboardManager clipboardManager = (ClipboardManager)this.context.getSystemService("clipboard");
            if (clipboardManager != null){
                clipboardManager.addPrimaryClipChangedListener(this);
            }
        } catch(Exception e) {
        }
    }
    
    /**
     * Event 3 starts listening only if the stored flag is on, and event 1 always stops. Events 0
     * and 2 first store the flag from a Bundle payload, then switch only when the state must
     * change: an active module is stopped when the flag turns off, and an inactive one is started
     * when it turns on. Any other payload type or event code changes nothing.
     */
    @Override
    public final void handleEvent(int event, Object payload) {
        if (event == 3) {
            if (PlatformPrefs.isSmartClipboardEnabled()) {
                activate();
            }
        }
        
        else if (event == 1) {
            deactivate();
        }
        else if ((event == 0) || (event == 2)) {
            if (isActive()) {
                if ((payload != null) && ((payload instanceof Bundle))) {
                    applyEnabledFlag((Bundle)payload);
                    if (!PlatformPrefs.isSmartClipboardEnabled()) {
                        deactivate();
                    }
                }
            }
            else if (payload != null && (payload instanceof Bundle)) {
                applyEnabledFlag((Bundle)payload);
                if (PlatformPrefs.isSmartClipboardEnabled()) {
                    activate();
                }
            }
        }
    }
    
    @Override
    protected final void deactivate() {
        super.deactivate();
        try {
            ClipboardManager clipboardManager = (ClipboardManager)this.context.getSystemService("clipboard");
            if (clipboardManager != null){
                clipboardManager.removePrimaryClipChangedListener(this);
            }
        } catch(Exception e) {
        }
    }
    
    @Override
    public final void onPrimaryClipChanged() {
        boolean appInForeground = false; 
        try {
            ClipboardManager clipboardManager = (ClipboardManager)this.context.getSystemService("clipboard");
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                ClipData clip = clipboardManager.getPrimaryClip();

                // Skip the popup while this app's own process is in the foreground
                // Suppresses the popup if the process named after this package reports
                // IMPORTANCE_FOREGROUND (100).
                ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
                if (activityManager != null) {    
                    List processes = activityManager.getRunningAppProcesses();
                    if (processes != null && !processes.isEmpty()) {
                        Iterator iterator = processes.iterator();
                        while (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo)iterator.next();
                            // Only the first process whose name equals the package name is
                            // checked, and the loop stops there whether or not it is in the
                            // foreground.
                            if (!process.processName.equals(this.context.getPackageName())){
                                continue;
                            }
                            if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == process.importance){
                                appInForeground = true;
                            }
                            break;
                        }
                    }
                }
                if (!appInForeground && clip != null) {
                    // Only the first clip item is read. A clip with no items throws here, and the
                    // outer catch drops the event.
                    CharSequence clipText = clip.getItemAt(0).getText();
                    if (clipText != null) {
                        String text = clipText.toString();
                        // No popup is shown when AppUtils.isEmpty returns true for the text.
                        if (!com.google.android.gcm.AppUtils.isEmpty(text)) {
                            if (this.popup == null) {
                                this.popup = new ClipboardPopup(this.context);
                            }
                            this.popup.show(clip, text);
                        }
                    }
                }
            } 
        } catch (Exception e) {
        }  
    }
}
