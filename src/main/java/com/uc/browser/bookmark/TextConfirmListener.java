/*
 * On click, passes the edit field's text, read at click time, to the page view's addFolder and
 * closes the dialog. Unlike the rename listener, it does not reload the bookmark list itself.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextConfirmListener implements DialogInterface.OnClickListener {
    private EditText editText;
    private BookmarkPageView pageView;

    TextConfirmListener(BookmarkPageView bookmarkPageView, EditText name) {
        this.pageView = bookmarkPageView;
        this.editText = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.pageView.addFolder(this.editText.getText().toString());
        
        dialog.dismiss();
    }
}
