/*
 * Keeps a private copy of a task list and binds each row's DownloadItemView to the task at its
 * position. updateTask and bindTask find a changed task by sequence number, put it into the copy
 * at that index, and push it to its row view when one can be found.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.uc.browser.R;

import com.uc.download.view.DownloadActionListener;
import com.uc.download.view.DownloadItemView;

import java.util.List;
import java.util.Vector;

public final class DownloadListAdapter extends NullSafeAdapter
{
    private Context context;
    private DownloadActionListener listener;
    private LayoutInflater inflater;
    /**
     * Null until setItems gets a list; getCount then reports 0 rows.
     */
    private List items;

    public DownloadListAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns the index of the first stored task whose getSeq equals the given task's, skipping
     * null entries. It returns -1 when the task is null, the list is null or empty, or nothing
     * matches.
     */
    private int indexOfTask(DownloadTask task) {
        int i = -1;
        if ((task != null) && (this.items != null) && (!this.items.isEmpty()))
        {
            int size = this.items.size();
            for (int j = 0; ; j++)
            {
                if (j >= size)
                    return i;
                DownloadTask item = (DownloadTask)this.items.get(j);
                if ((item != null) && (task.getSeq() == item.getSeq()))
                    return j;
            }
        }
        return i;
    }

    /**
     * The stored entry is replaced even when no row view exists, and a found row gets setTask. A
     * task that isn't in the list changes nothing.
     */
    public final void updateTask(ListView listView, DownloadTask task)
    {
        if ((listView != null) && (task != null))
        {
            int i = indexOfTask(task);
            if ((i >= 0) && (i < this.items.size()))
                this.items.set(i, task);
            DownloadItemView itemView = findItemView(listView, task);
            if (itemView != null)
                itemView.setTask(task);
        }
    }

    public final void setListener(DownloadActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * The argument must be a Vector or the cast throws ClassCastException. Vector.clone makes a
     * shallow copy, so later adds or removes on the caller's vector are not seen until setItems
     * runs again.
     */
    public final void setItems(List task)
    {
        if (task != null)
            this.items = ((List)((Vector)task).clone());
        else
            this.items = null;
        notifyDataSetChanged();
    }

    /**
     * Unlike updateTask, the stored entry is replaced only when the row view is found, and that
     * row gets refreshTask instead of setTask.
     */
    public final void bindTask(ListView listView, DownloadTask task)
    {
        if ((listView != null) && (task != null))
        {
            DownloadItemView itemView = findItemView(listView, task);
            if (itemView != null)
            {
                int i = indexOfTask(task);
                if ((i >= 0) && (i < this.items.size()))
                    this.items.set(i, task);
                itemView.refreshTask(task);
            }
        }
    }

    /**
     * Asks ViewUtil2 for the list child at the task's index and returns the DownloadItemView kept
     * in its ItemHolder tag. It returns null when the task isn't listed, no child comes back, or
     * the child has no tag.
     */
    public final DownloadItemView findItemView(ListView listView, DownloadTask task)
    {
        DownloadItemView downloadItemView = null;
        int index = indexOfTask(task);
        if (index != -1)
        {
            View view = ViewUtil2.getVisibleChild(listView, index);
            if (view != null)
            {
                ItemHolder itemHolder = (ItemHolder)view.getTag();
                if (itemHolder != null)
                    return itemHolder.itemView;
            }
        }
        return downloadItemView;
    }

    @Override
    public final int getCount()
    {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Rows read tasks straight from the copied list, so every position returns null here.
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0L;
    }

    /**
     * Recycled views keep their holder in the tag, so only new views are inflated, themed and
     * given the listener. A listener set after a row exists does not reach that row.
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        ItemHolder holder;
        if (view == null)
        {
            holder = new ItemHolder((byte)0);
            view = this.inflater.inflate(R.layout.download_list_adapter, parent, false);
            NotificationHelper.setBackgroundKeepPadding(view, ThemeResourceManager.getInstance().getDrawable2(10396));
            holder.itemView = (DownloadItemView)view;
            holder.itemView.setOnDownloadItemListener(this.listener);
            view.setTag(holder);
        }
        else
        {
            holder = (ItemHolder)view.getTag();
        }
        DownloadTask task = (DownloadTask)this.items.get(position);
        holder.itemView.setTask(task);
        return view;
    }

}
