/*
 * Saves the current page under the name typed in the rename box, choosing the format by which view
 * is active: a zoom view saves as .html and an engine view as .uhtml. Nothing is saved when there
 * is no current window or when neither view is active.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.StringUtils;

final class RenameFileListener implements DialogInterface.OnClickListener {
    private BrowserController owner;
    private EditText nameInput;

    RenameFileListener(BrowserController owner, EditText input) {
        nameInput = input;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        WindowUCWeb browserWindow = owner.getCurrentWindow();
        if (browserWindow != null) {
            // Surrounding whitespace is trimmed, but an empty name is still used, which gives a
            // bare ".html" or ".uhtml".
            String fileName = nameInput.getText().toString().trim();

            if (browserWindow.isZoomActive()) {
                String fileUrl = owner.getCurrentWindow().getCurrentUrl();
                BrowserController.saveWebPageAs(owner, fileUrl, fileName + ".html");
            } else if (browserWindow.isJucActive()) {
                String baseName;
                boolean isAscii = StringUtils.isAscii(fileName);
                // Non-ASCII names go through StringUtils.toAscii and a toast is shown; ASCII names
                // pass through unchanged.
                if (isAscii) {
                    baseName = fileName;
                } else {
                    baseName = StringUtils.toAscii(fileName);
                    Toast.makeText(owner.browserActivity,
                            ThemeResourceManager.getInstance().getString(651),
                            0).show();
                }

                String finalName = baseName + ".uhtml";
                BrowserController.saveUhtmlPage(owner, finalName);
            }
        }
    }
}
