/*
 * Handler that advances the loading dots of a ViewInitialLoading on each message 1. Because
 * advanceAnimation posts the next such message, the loop runs until stopAnimation removes it.
 */
package com.uc.browser.init;

import android.os.Handler;
import android.os.Message;

final class LoadingAnimationHandler extends Handler {

    /**
     * 启动界面的VIEW对象.
     */
    private ViewInitialLoading loadingView;

    LoadingAnimationHandler(ViewInitialLoading loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                loadingView.advanceAnimation();
            default:
                break;
        }
    }
}
