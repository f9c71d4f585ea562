/*
 * Shows the View carried in MSG_CUSTOM_VIEW_SHOW inside a CustomViewContainer. On
 * MSG_CUSTOM_VIEW_HIDE it pops and empties that container, then posts MSG_CUSTOM_VIEW_HIDDEN. A
 * back press in the container arrives as onWindowAction and stops the browser's current load.
 */
package com.uc.browser.customview;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.browser.BrowserController;
import com.uc.browser.WindowUCWeb;

import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.StatKeys;
import unnamed.ViewUtil2;

public final class CustomViewPresenter extends AppContext {

    /**
     * Holds the shown container; null when nothing is shown, so a hide without a show does
     * nothing.
     */
    private FrameLayout container;

    public CustomViewPresenter() {
        registerMessage(StatKeys.MSG_CUSTOM_VIEW_SHOW);
        registerMessage(StatKeys.MSG_CUSTOM_VIEW_HIDE);
    }

    @Override
    public final void onWindowAction(byte type) {
        super.onWindowAction(type);
        if (type == ViewUtil2.EVENT_BACK) {
            BrowserController.getInstance().stopCurrentLoad();
        }
    }

    @Override
    public final Object handleSyncMessage(Message message) {
        super.handleMessage(message);
        if (message.what == StatKeys.MSG_CUSTOM_VIEW_SHOW) {
            View v = (View) message.obj;
            container = new CustomViewContainer(context, this);
            container.addView(v, WindowUCWeb.FILL_PARAMS);
            showView(container);
        } else if (message.what == StatKeys.MSG_CUSTOM_VIEW_HIDE) {
            if (container != null) {
                navigator.popView(container);
                // Detaching the child lets the same View be added to a new container on a later
                // show, since a View can have only one parent.
                container.removeAllViews();
                container = null;
                CommandDispatcher.post(StatKeys.MSG_CUSTOM_VIEW_HIDDEN);
            }
        }
        // Always returns null; neither message produces a result for the caller.
        return null;
    }

}
