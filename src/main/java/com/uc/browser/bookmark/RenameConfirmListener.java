/*
 * On the positive button, passes the edit field's text to the page view's renameFolder, reloads
 * the bookmark list so the new name appears, and closes the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
    private EditText editText;
    private BookmarkPageView pageView;

    /**
     * Keeps the field rather than its text, so the name is read when the button is clicked, not
     * when the listener is built.
     */
    RenameConfirmListener(BookmarkPageView bookmarkPageView, EditText name2) {
        this.pageView = bookmarkPageView;
        this.editText = name2;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //对标题进行编辑
        pageView.renameFolder(this.editText.getText().toString());
        
        // The reload runs after renameFolder, so the list reflects the renamed folder.
        pageView.tabContainer.reloadBookmarks();
        dialog.dismiss();
    }
}
