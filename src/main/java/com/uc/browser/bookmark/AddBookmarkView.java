/*
 * Bookmark-adding dialog built on EditableDialog; it retitles the confirm view and forwards a
 * confirmed entry to the bookmark callback.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.widget.TextView;

import com.uc.browser.R;

import unnamed.BookmarkEvents;
import unnamed.ThemeResourceManager;

public class AddBookmarkView extends EditableDialog {
    public AddBookmarkView(Context context, BookmarkEvents bookmarkEvents,
            String name, String url, String[] folders) {
        super(context, bookmarkEvents, name, url, folders);
        TextView view = (TextView) findViewById(R.id.confirm_view_title);
        view.setText(ThemeResourceManager.getInstance().getString(125));
    }

    /**
     * callback must be a BookmarkOperations, or the cast throws ClassCastException on confirm.
     */
    @Override
    protected final void onConfirm(String name, String url, int folder) {
        ((BookmarkOperations)callback).onItemMoved(name,url,folder);
    }
}
