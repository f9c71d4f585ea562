/*
 * Receives the video of a list row that was clicked or long-clicked.
 */
package com.uc.browser.media.myvideo.view;

import unnamed.LocalVideoItem;

public interface MyVideoItemActionListener {
    void onItemLongClicked(LocalVideoItem item);

    void onItemClicked(LocalVideoItem item);
}
