/*
 * Backs an editable list of local videos in which each row can be checked. setItems installs the
 * list together with a parallel array of check flags. getView reads both to inflate or recycle a
 * row, restore its check and bind its video, and the other methods read or write the flags by
 * position. refreshItem finds a video by URI, replaces the stored entry and rebinds the row if it
 * is on screen. The listener from setSelectionListener is passed to every row binding, so it
 * should be set before rows are drawn.
 */
package com.uc.browser.media.myvideo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.uc.browser.R;

import java.util.List;
import java.util.Vector;

import unnamed.LocalVideoItem;
import unnamed.NotificationHelper;
import unnamed.NullSafeAdapter;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public final class MyVideoEditAdapter extends NullSafeAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * One flag per item, created at the same length as items by setItems. It is null until a list
     * is set, and every setItems call resets all flags to false.
     */
    private boolean[] checkedStates;
    private List items;
    private ThumbnailCache selectionListener;

    public MyVideoEditAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Linear search by URI equality, so a different object with the same URI matches and the first
     * match wins. Returns -1 for a null video, no list, an empty list or no match.
     */
    public int indexOfItem(LocalVideoItem video) {
        if (video == null || items == null)
            return -1;

        if (!items.isEmpty()) {
            int itemCount = items.size();

            for (int i = 0; i < itemCount; i++) {
                LocalVideoItem item = (LocalVideoItem) items.get(i);
                if (item != null && video.getUri().equals(item.getUri()))
                    return i;
            }

            return -1;
        } else
            return -1;
    }

    /**
     * Returns null when no list has been set; otherwise a new Vector of the flagged items in list
     * order, which may be empty. For example, flags [true, false, true] give items 0 and 2.
     */
    public List getCheckedItems() {
        List itemList = null;

        if (checkedStates != null) {
            itemList = new Vector();
            for (int i = 0; i < checkedStates.length; i++) {
                if (this.checkedStates[i])
                    itemList.add(items.get(i));
            }
        }

        return itemList;
    }

    /**
     * Out-of-range positions, and any call made before setItems, are ignored.
     */
    public void setItemChecked(int position, boolean checked) {
        if (checkedStates != null) {
            int length = checkedStates.length;
            if (position >= 0 && position < length) {
                this.checkedStates[position] = checked;
            }
        }
    }

    /**
     * Swaps in the given object at the position whose URI matches, then rebinds that row only if
     * ViewUtil2.getVisibleChild returns a view for it. Rows that are not returned pick up the new
     * object when getView next binds them.
     */
    public void refreshItem(ListView listView, LocalVideoItem video) {
        if (listView != null && video != null) {
            int itemPosition = this.indexOfItem(video);
            if (itemPosition >= 0 && itemPosition < this.items.size()) {
                this.items.set(itemPosition, video);
            }

            itemPosition = this.indexOfItem(video);
            MyVideoEditItem editItem = null;
            if (itemPosition != -1) {
                View itemView = ViewUtil2.getVisibleChild(listView, itemPosition);
                if (itemView != null) {
                    ViewHolder2 viewHolder = (ViewHolder2) itemView.getTag();
                    if (viewHolder == null) {
                        editItem = null;
                    } else {
                        editItem = ((ViewHolder2) viewHolder).item;
                    }
                } else {
                    editItem = null;
                }
            }

            if (editItem != null) {
                editItem.setLocalVideoItem(video, this.selectionListener);
            }
        }
    }

    public void setSelectionListener(ThumbnailCache listener) {
        this.selectionListener = listener;
    }

    /**
     * The given list is kept by reference rather than copied, and all check flags start false. A
     * null list leaves both items and flags null, so getCount returns 0.
     */
    public void setItems(List newItems) {
        this.checkedStates = null;
        if (newItems != null) {
            this.items = newItems;
        } else {
            this.items = null;
        }

        if (this.items != null) {
            this.checkedStates = new boolean[this.items.size()];
        }

        this.notifyDataSetChanged();
    }

    /**
     * Builds the whole checked list only to count it; returns 0 when no list is set.
     */
    public int getCheckedCount() {
        List checkedItems = this.getCheckedItems();
        return checkedItems == null ? 0 : checkedItems.size();
    }

    public boolean hasChecked() {
        boolean result = false;
        if (this.checkedStates != null) {
            for (int i = 0, stateLength = this.checkedStates.length; i < stateLength; i++) {
                if (this.checkedStates[i]) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;
        View contentView = null;
        // View-holder pattern: a row is inflated only when there is no view to recycle, and its
        // holder is stored as the tag so recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder2((byte) 0);
            contentView = this.inflater.inflate(R.layout.my_video_edit_adapter, parent, false);
            NotificationHelper.setBackgroundKeepPadding(contentView, ThemeResourceManager.getInstance().getDrawable2(10396));
            // The root of the inflated layout must be a MyVideoEditItem, or this cast throws.
            viewHolder.item = (MyVideoEditItem) contentView;
            contentView.setTag(viewHolder);
        } else {
            contentView = convertView;
            viewHolder = (ViewHolder2) contentView.getTag();
        }

        // The flag for this position is applied before binding whenever the position is inside the
        // flag array.
        if (this.checkedStates != null) {
            int length = this.checkedStates.length;
            if (position >= 0 && position < length) {
                viewHolder.item.setChecked(this.checkedStates[position]);
            }
        }

        viewHolder.item.setLocalVideoItem((LocalVideoItem) this.items.get(position), this.selectionListener);
        return contentView;
    }
}
