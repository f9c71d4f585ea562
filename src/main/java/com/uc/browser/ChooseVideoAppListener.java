package com.uc.browser;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

import unnamed.ThemeResourceManager;
import unnamed.AlertDialogBuilder;

final class ChooseVideoAppListener implements DialogInterface.OnClickListener {

    private BrowserController owner;
    private AlertDialogBuilder dialog;
    private String url;
    
    /**
     * Not used here; it is passed on to OpenWithIntentListener, which picks its stat key from it.
     */
    private boolean local;
    
    ChooseVideoAppListener(BrowserController owner, AlertDialogBuilder builder, String url, boolean local) {
        this.owner = owner;
        this.dialog = builder;
        this.url = url;
        this.local = local;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        // The builder stored at construction is dismissed, not the dialog interface passed to this
        // call.
        dialog.dismiss();

        BrowserController controller = this.owner;

        String u = this.url;
        boolean isLocal = this.local;
        
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(u), "video/*");
        PackageManager packageManager = controller.browserActivity.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones a plain VIEW intent can start.
        List videoPlayerApps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (videoPlayerApps != null && !videoPlayerApps.isEmpty()) {
            
            AlertDialogBuilder builder = new AlertDialogBuilder(controller.browserActivity);

            ThemeResourceManager resources = ThemeResourceManager.getInstance();
            builder.setTitle(resources.getString(553));
            builder.setListMode();
            
            int appCount = videoPlayerApps.size();
            Drawable[] icons = new Drawable[appCount];
            String[] labels = new String[appCount];
            
            // Icons and labels share index i with the result list; a null entry leaves both slots
            // null, so later rows stay aligned with their apps.
            for (int i = 0; i < appCount; i++) {
                ResolveInfo resolveInfo = (ResolveInfo) videoPlayerApps.get(i);
                if (resolveInfo != null) {
                    icons[i] = resolveInfo.loadIcon(packageManager);
                    labels[i] = String.valueOf(resolveInfo.loadLabel(packageManager));
                }
            }
            
            builder.setIconItems(icons, labels, new OpenWithIntentListener(controller,
                    videoPlayerApps, isLocal, u));
            builder.show();
        } else {
            ThemeResourceManager resources = ThemeResourceManager.getInstance();
            Toast.makeText(controller.browserActivity,
                    resources.getString(515), 1).show();
        }
    }
}
