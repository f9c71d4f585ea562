package com.uc.browser;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import unnamed.DeviceUtil;
import unnamed.StatLogger;

final class OpenWithIntentListener implements DialogInterface.OnClickListener {

    private BrowserController owner;
    private List apps;
    private boolean local;
    private String uri;
    
    OpenWithIntentListener(BrowserController owner, List apps, boolean isLocal, String url) {
        this.owner = owner;
        this.apps = apps;
        this.local = isLocal;
        this.uri = url;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        // which must be a valid index into apps; a null entry skips everything after the dismiss.
        ResolveInfo resolveInfo = (ResolveInfo) apps.get(which);
        if (resolveInfo != null) {
            
            if (this.local) {
                StatLogger.recordStat("lplayer02");
            } else {
                StatLogger.recordStat("oplayer02");
            }
            
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(this.uri), "video/*");
            intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            intent.setFlags(0x10000000);
            DeviceUtil.startActivitySafely(this.owner.browserActivity, intent);
        }
    }
}
