/*
 * Holds a row's MyVideoEditItem as the row view's tag; the byte argument is ignored.
 */
package com.uc.browser.media.myvideo.view;

final class ViewHolder2 {
    MyVideoEditItem item;

    private ViewHolder2() {
    }

    ViewHolder2(byte holder) {
        this();
    }
}
