package com.uc.browser.media.myvideo.view;

import java.util.List;

import unnamed.LocalVideoItem;

/**
 * Requests from the video list: delete the checked items, play one item, rename one item.
 */
public interface MyVideoEditListener {
    void onDeleteRequested(List items);

    void onPlayRequested(LocalVideoItem item);

    void onRenameRequested(LocalVideoItem item);
}
