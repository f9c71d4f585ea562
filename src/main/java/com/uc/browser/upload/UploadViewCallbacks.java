package com.uc.browser.upload;

import android.view.View;

/**
 * 点击事件 callback
 */
public interface UploadViewCallbacks {

    /**
     * 点击事件回调
     * @param view 哪个view被点击了就传哪个
     */
    void onViewClicked(View view);
}
