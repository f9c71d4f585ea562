/*
 * Delete icon handler bound to one row position. It drops the row from the adapter, then posts
 * MSG_DELETE_CLIP with that position so that ClipboardModule removes the stored record at the same
 * index.
 */
package unnamed;

import android.view.View;

import com.uc.browser.BrowserController;

final class DeleteClickListener
    implements android.view.View.OnClickListener
{

    DeleteClickListener(ClipListAdapter cliplistadapter, int i)
    {
        parent = cliplistadapter;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        parent.removeItem(position);
        if(BrowserController.getInstance() != null)
        {
            BrowserController.getInstance();
            BrowserController.postUiMessageWithObject(StatKeys.MSG_DELETE_CLIP, position, null);
        }
    }

    private ClipListAdapter parent;
    private int position;
}
