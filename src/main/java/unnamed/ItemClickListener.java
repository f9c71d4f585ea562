/*
 * Pastes the tapped clipboard row into the edit text the popup was opened from, records stat "cb2"
 * and closes the popup. Nothing happens when the popup has no items, the entry is null or no edit
 * text was captured.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ItemClickListener(ClipboardPopup clipboardpopup)
    {
        parent = clipboardpopup;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if(parent.items == null || parent.items.get(position) == null || parent.editText == null)
        {
            return;
        } else
        {
            parent.editText.pasteText(((ClipItem)parent.items.get(position)).getText());
            StatCollector.recordStat("cb2");
            parent.hide();
            return;
        }
    }

    private ClipboardPopup parent;
}
