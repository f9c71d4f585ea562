/*
 * Feeds clipboard texts into the popup's ListView, one inflated row per ClipItem, each with a
 * delete icon. The list passed in is held by reference, so ClipboardPopup and this adapter share
 * the same items, and removals here also shrink the popup's list. A delete tap removes the row
 * here and, through DeleteClickListener, the stored record at the same index.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser.BrowserController;
import com.uc.browser.R;

import java.util.ArrayList;

public final class ClipListAdapter extends BaseAdapter
{

    public ClipListAdapter(Context context, ArrayList arraylist)
    {
        this.context = context;
        items = arraylist;
        layoutId = R.layout.clip_list_adapter;
    }

    /**
     * Positions outside 0 to size-1 are ignored. When the last row goes, MSG_REFRESH_CLIPS is sent
     * so that ClipboardModule calls updateEmptyState and the popup swaps the list for its empty
     * view.
     */
    public final void removeItem(int i)
    {
        if(i < 0 || i >= items.size())
        {
            return;
        } else
        {
            items.remove(i);
            notifyDataSetChanged();
            if(items.size() <= 0)
            {
                BrowserController.getInstance();
                BrowserController.sendUiMessage(StatKeys.MSG_REFRESH_CLIPS);
                return;
            }
        }
    }

    @Override
    public final int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        // Rows are recycled. The holder and background are set up only when a row is inflated, but
        // the text, colour, icon and delete listener are rebound on every call, because a reused
        // row still carries the listener for its old position.
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(layoutId, viewgroup, false);
            obj = new ViewHolder((byte)0);
            ((ViewHolder) (obj)).textView = (TextView)view.findViewById(R.id.text_view_2);
            ((ViewHolder) (obj)).imageView = (ImageView)view.findViewById(R.id.image_view_2);
            view.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10386));
            view.setTag(obj);
        } else
        {
            obj = (ViewHolder)view.getTag();
        }
        ((ViewHolder) (obj)).textView.setText(((ClipItem)items.get(i)).getText());
        ((ViewHolder) (obj)).textView.setTextColor(ThemeResourceManager.getInstance().getColor(340));
        ((ViewHolder) (obj)).imageView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10384));
        ((ViewHolder) (obj)).imageView.setClickable(true);
        ((ViewHolder) (obj)).imageView.setOnClickListener(new DeleteClickListener(this, i));
        return view;
    }

    private Context context;
    private int layoutId;
    private ArrayList items;
}
