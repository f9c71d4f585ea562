/*
 * Callbacks from the video edit list: delete some items, selection became empty, rename one item.
 */
package com.uc.browser.media.myvideo.view;

import java.util.List;

import unnamed.LocalVideoItem;

public interface MyVideoEditCallback {
    void onDeleteClicked(List items);

    void onSelectionCleared();

    void onRenameClicked(LocalVideoItem item);
}
