/*
 * Sends a plugin package at a given path down one of three install routes, chosen by the state of
 * the loader from PluginManager, and checks the package format. With no loader, a
 * PluginVerifyThread validates the package and unpacks it into the plugins directory. With a
 * loader that is not loaded, a PluginInstallThread hands the package to the loader. With a loaded
 * one, the package is checked and copied synchronously to the local temp path. Both threaded
 * routes show a non-cancelable progress dialog and pin the activity's orientation until the thread
 * finishes.
 */
package com.uc.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.browser.R;

import unnamed.AlertDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ThemeResourceManager;

public final class PluginUpdater {
    /**
     * The directory that isValidTarget unpacks into; it is null when only isValid is used.
     */
    private File targetFile;
    private Context context;
    private File sourceFile;

    public PluginUpdater(File srcFile, File dstFile, Context ctx) {
        sourceFile = null;
        targetFile = null;
        context = null;
        sourceFile = srcFile;
        targetFile = dstFile;
        context = ctx;
    }

    /**
     * In the two threaded branches this returns at once, and the worker thread later posts the
     * result as a UI message.
     */
    public static void install(Context ctx, String apkPath) {
        FlashLoader loader = PluginManager.getLoader();
        if(loader == null) {
            PluginUpdater updater = new PluginUpdater(new File(apkPath), new File(PluginManager.PLUGINS_DIR + "flash"), ctx);

            AlertDialogBuilder warningDialog = new AlertDialogBuilder(ctx);
            warningDialog.setTitle(ThemeResourceManager.getInstance().getString(568));
            View dlgView = LayoutInflater.from(ctx).inflate(R.layout.progress_dialog, null);
            TextView dlgText = (TextView) dlgView.findViewById(R.id.progress_msg);
            dlgText.setText(ThemeResourceManager.getInstance().getString(569));
            warningDialog.setContentView(dlgView);
            warningDialog.setCancelable(false);
            Dialog progressDlg = warningDialog;
            Activity ctxActivity = null;

            if(ctx instanceof Activity) {
                ctxActivity = (Activity) ctx;
                // Pins the activity to its current orientation: Configuration landscape 2 becomes
                // requested landscape 0, and portrait 1 becomes requested portrait 1. The worker
                // thread later requests 4 to undo this.
                if(ctxActivity.getResources().getConfiguration().orientation == 2) {
                    ctxActivity.setRequestedOrientation(0);
                } else if(ctxActivity.getResources().getConfiguration().orientation == 1) {
                    ctxActivity.setRequestedOrientation(1);
                }
            }

            progressDlg.show();
            // run() reads these fields, so all of them are set before start().
            PluginVerifyThread verifyThread = new PluginVerifyThread();
            verifyThread.updater = updater;
            verifyThread.dialog = progressDlg;
            verifyThread.activity = ctxActivity;
            verifyThread.start();
        } else if(!loader.isLoaded()) {
            AlertDialogBuilder warningDialog = new AlertDialogBuilder(ctx);
            warningDialog.setTitle(ThemeResourceManager.getInstance().getString(568));
            View dlgView = LayoutInflater.from(ctx).inflate(R.layout.progress_dialog, null);
            TextView dlgText = (TextView) dlgView.findViewById(R.id.progress_msg);
            dlgText.setText(ThemeResourceManager.getInstance().getString(569));
            warningDialog.setContentView(dlgView);
            warningDialog.setCancelable(false);
            Dialog progressDlg = warningDialog;
            Activity ctxActivity = null;
            if(ctx instanceof Activity) {
                ctxActivity = (Activity) ctx;
                if(ctxActivity.getResources().getConfiguration().orientation == 2) {
                    ctxActivity.setRequestedOrientation(0);
                } else if(ctxActivity.getResources().getConfiguration().orientation == 1) {
                    ctxActivity.setRequestedOrientation(1);
                }
            }

            progressDlg.show();
            PluginInstallThread installThread = new PluginInstallThread();
            installThread.apkPath = apkPath;
            installThread.dialog = progressDlg;
            installThread.activity = ctxActivity;
            installThread.start();
        } else {
            File apkFile = new File(apkPath);
            boolean success = false;

            // This temporary updater has no target, so only the header check runs; a missing file
            // or a bad header goes straight to the failure toast.
            if(apkFile.exists() && new PluginUpdater(apkFile, null, ctx).isValid()) {
                File flashFile = new File(PluginManager.LOCAL_TMP_DIR);
                byte[] buffer = new byte[1024];
                FileInputStream input = null;
                FileOutputStream output = null;
                try {
                    input  = new FileInputStream(apkPath);
                    output = new FileOutputStream(flashFile);

                    // Copies in 1024-byte chunks while available() reports bytes left; count is
                    // the number of bytes actually read, so a short final read writes only that
                    // many bytes.
                    while(input.available() > 0) {
                        int count = input.read(buffer);
                        output.write(buffer, 0, count);
                    }
                    success = true;
                } catch(Exception e) {
                    Toast.makeText(ctx, ThemeResourceManager.getInstance().getString(565), Toast.LENGTH_LONG).show();
                } finally {
                    if(input != null)
                        try { input.close(); } catch(IOException ioe) {}
                    if(output != null)
                        try { output.close(); } catch(IOException ioe) {}
                }
                // An exception during the copy shows its own toast and leaves success false, so
                // each call shows exactly one toast.
                if(success) {
                    Toast.makeText(ctx, ThemeResourceManager.getInstance().getString(564), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ctx, ThemeResourceManager.getInstance().getString(563), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the first byte as the package type and handles only type 1, passing the rest of the
     * same stream to ZipPluginInstaller. Any exception, including a missing file, gives false, and
     * the stream is closed on every path.
     */
    public final boolean isValid() {
        boolean result = false;
        FileInputStream input = null;
        try {
            input = new FileInputStream(sourceFile);
            int type = input.read();
            if(type == 1) {
                ZipPluginInstaller installer = new ZipPluginInstaller(input, context);
                result = installer.isValid();
            }
        } catch(Exception e) {
        } finally {
            if(input != null) {
                try { input.close(); } catch(IOException e) {}
            }
        }
        return result;
    }

    /**
     * Makes the same type check as isValid, then has ZipPluginInstaller validate the package and
     * unpack it into targetFile; PluginVerifyThread calls it off the UI thread.
     */
    public final boolean isValidTarget() {
        boolean result = false;
        FileInputStream input = null;
        try {
            input = new FileInputStream(sourceFile);
            int type = input.read();
            if(type == 1) {
                ZipPluginInstaller installer = new ZipPluginInstaller(input, context);
                result = installer.isValid(targetFile);
            }
        } catch(Exception e) {
        } finally {
            if(input != null) {
                try { input.close(); } catch(IOException e) {}
            }
        }
        return result;
    }
}
