/*
 * A Handler that toggles the soft keyboard for the bookmark page view when it receives a message
 * whose what is 1; any other what is ignored. The no-argument Handler constructor binds it to the
 * looper of the constructing thread.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardHandler extends Handler {
    ShowKeyboardHandler(BookmarkPageView pageView) {
        super();
        this.pageView = pageView;
    }

    private BookmarkPageView pageView;
    
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                {
                    // The input method service is fetched through the page view's context each
                    // time a message arrives.
                    InputMethodManager imm = ((InputMethodManager)pageView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                    // Passes show flags 0 and hide flags 1
                    // (InputMethodManager.HIDE_IMPLICIT_ONLY). The keyboard is shown if hidden,
                    // otherwise hidden under that flag.
                    imm.toggleSoftInput(0, 1);
                }
                break;
    
            default:
                break;
        }
    }
}
