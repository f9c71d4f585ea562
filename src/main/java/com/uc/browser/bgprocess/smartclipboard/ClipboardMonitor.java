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

/**
 * Background module 9 that shows ClipboardPopup when text is copied while this app is not in the
 * foreground.
 */
public final class ClipboardMonitor extends BackgroundModule implements android.content.ClipboardManager.OnPrimaryClipChangedListener{
    private Context context = null;
    private ClipboardPopup popup = null;
    
    public ClipboardMonitor(Context paramContext, BackgroundCallback paramBackgroundCallback) {
        // 9 is the same value ClipboardStateReporter puts in arg1 when it sends the enabled flag.
        super(9, paramBackgroundCallback);
        this.context = paramContext;
    }

    /**
     * A missing key counts as enabled. A null bundle leaves the stored preference unchanged.
     */
    private static void applyEnabledFlag(Bundle paramBundle) {
        if (paramBundle != null) {
            PlatformPrefs.setSmartClipboardEnabled(paramBundle.getBoolean("56636D05AD82EB3AB6BA312132E4705E", true));
        }
    }
    
    @Override
    protected final void activate() {
        super.activate();
        try {
            // Any failure while registering is swallowed, so activation never throws.
            ClipboardManager localClipboardManager = (ClipboardManager)this.context.getSystemService("clipboard");
            if (localClipboardManager != null){
                localClipboardManager.addPrimaryClipChangedListener(this);
            }
        } catch(Exception e) {
        }
    }
    
    @Override
    public final void handleEvent(int paramInt, Object paramObject) {
        // Event 3 activates only if the stored flag allows it. Event 1 always deactivates. Events
        // 0 and 2 update the flag from a Bundle payload, and any other payload is ignored.
        if (paramInt == 3) {
            if (PlatformPrefs.isSmartClipboardEnabled()) {
                activate();
            }
        }
        
        else if (paramInt == 1) {
            deactivate();
        }
        else if ((paramInt == 0) || (paramInt == 2)) {
            if (isActive()) {
                // When already active, only a switch to disabled changes state.
                if ((paramObject != null) && ((paramObject instanceof Bundle))) {
                    applyEnabledFlag((Bundle)paramObject);
                    if (!PlatformPrefs.isSmartClipboardEnabled()) {
                        deactivate();
                    }
                }
            }
            else if (paramObject != null && (paramObject instanceof Bundle)) {
                applyEnabledFlag((Bundle)paramObject);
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
            ClipboardManager localClipboardManager = (ClipboardManager)this.context.getSystemService("clipboard");
            if (localClipboardManager != null){
                localClipboardManager.removePrimaryClipChangedListener(this);
            }
        } catch(Exception e) {
        }
    }
    
    @Override
    public final void onPrimaryClipChanged() {
        boolean bool = false; 
        try {
            ClipboardManager localClipboardManager = (ClipboardManager)this.context.getSystemService("clipboard");
            if (localClipboardManager != null && localClipboardManager.hasPrimaryClip()) {
                ClipData localClipData = localClipboardManager.getPrimaryClip();

                // Skip the popup while this app's own process is in the foreground
                Context localContext = this.context;
                // Suppresses the popup if the process named after this package reports
                // IMPORTANCE_FOREGROUND (100).
                ActivityManager localActivityManager = (ActivityManager)localContext.getSystemService("activity");
                if (localActivityManager != null) {    
                    List localList = localActivityManager.getRunningAppProcesses();
                    if (localList != null && !localList.isEmpty()) {
                        Iterator localIterator = localList.iterator();
                        while (localIterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo)localIterator.next();
                            if (!localRunningAppProcessInfo.processName.equals(localContext.getPackageName())){
                                continue;
                            }
                            if (100 == localRunningAppProcessInfo.importance){
                                bool = true;
                            }
                            // Stops at the first process with the package name, whatever its
                            // importance.
                            break;
                        }
                    }
                }
                if (!bool && localClipData != null) {
                    // Only the first clip item's text is used. Non-text clips produce no popup.
                    CharSequence localCharSequence = localClipData.getItemAt(0).getText();
                    if (localCharSequence != null) {
                        String localText = localCharSequence.toString();
                        // No popup is shown when a.d returns true for the text.
                        if (!com.google.android.gcm.a.d(localText)) {
                            // One popup is created lazily and reused, so at most one overlay is
                            // shown at a time.
                            if (this.popup == null) {
                                this.popup = new ClipboardPopup(this.context);
                            }
                            this.popup.show(localClipData, localText);
                        }
                    }
                }
            } 
        } catch (Exception localException) {
        }  
    }
}
