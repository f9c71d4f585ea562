package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.uc.browser.R;
import com.uc.download.view.DownloadEditItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Rows of the download edit mode: each task with a check box. Keeps which tasks are checked;
 * setTasks clears the marks.
 */
public final class DownloadEditAdapter extends NullSafeAdapter {
    private final LayoutInflater inflater;
    private List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private final List<DownloadTask> checked = new ArrayList<DownloadTask>();

    public DownloadEditAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final void setTasks(Vector list) {
        this.tasks = new ArrayList<DownloadTask>(list);
        this.checked.clear();
        notifyDataSetChanged();
    }

    /** Index of the task with the same seq, or -1. */
    public final int indexOfTask(DownloadTask task) {
        return task == null ? -1 : indexIn(this.tasks, task);
    }

    private static int indexIn(List<DownloadTask> list, DownloadTask task) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSeq() == task.getSeq()) {
                return i;
            }
        }
        return -1;
    }

    /** An index out of range is ignored. */
    public final void setItemChecked(int position, boolean on) {
        if (position >= 0 && position < this.tasks.size()) {
            DownloadTask task = this.tasks.get(position);
            int index = indexIn(this.checked, task);
            if (index >= 0) {
                this.checked.remove(index);
            }
            if (on) {
                this.checked.add(task);
            }
        }
    }

    public final List<DownloadTask> getCheckedTasks() {
        return new ArrayList<DownloadTask>(this.checked);
    }

    public final int getCheckedCount() {
        return this.checked.size();
    }

    /** Stores the newer copy of the task and shows it in its row. */
    public final void updateTask(ListView listView, DownloadTask task) {
        int index = indexOfTask(task);
        if (index >= 0) {
            this.tasks.set(index, task);
            int checkedIndex = indexIn(this.checked, task);
            if (checkedIndex >= 0) {
                this.checked.set(checkedIndex, task);
            }
            refreshTask(listView, task);
        }
    }

    /** Redraws the task's row when it is on screen. */
    public final void refreshTask(ListView listView, DownloadTask task) {
        int index = indexOfTask(task);
        View view = index < 0 ? null : ViewUtil2.getVisibleChild(listView, index);
        if (view instanceof DownloadEditItem) {
            ((DownloadEditItem) view).refreshTask(task);
        }
    }

    @Override
    public final int getCount() {
        return this.tasks.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.tasks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        DownloadEditItem item = (DownloadEditItem) (view != null ? view : this.inflater.inflate(R.layout.download_edit_item, parent, false));
        DownloadTask task = this.tasks.get(position);
        item.setTask(task);
        item.setChecked(indexIn(this.checked, task) >= 0);
        return item;
    }
}
