/*
 * Keeps a history of copied texts alongside the system clipboard and drives the clipboard popup
 * through UI messages. Each operation opens a fresh ClipboardStore, which reloads the persisted
 * list, so the stored list is the state shared with the popup's listeners. Delete, clear and
 * refresh messages come back from those listeners to keep the store and the system clipboard in
 * step with the user's changes.
 */
package unnamed;

import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public final class ClipboardModule extends AppContext
{

    public ClipboardModule()
    {
        // popupMode is handed to each new popup, where 2 selects the second list height.
        // MSG_HIDE_CLIPBOARD replaces it with its arg1.
        popupMode = 1;
        registerMessage(StatKeys.MSG_SHOW_CLIPBOARD);
        registerMessage(StatKeys.MSG_HIDE_CLIPBOARD);
        registerMessage(StatKeys.MSG_DELETE_CLIP);
        registerMessage(StatKeys.MSG_CLEAR_CLIPS);
        registerMessage(StatKeys.MSG_REFRESH_CLIPS);
    }

    // Falls back to the newest stored entry when the system clipboard is empty
    public static CharSequence getClipboardText()
    {
        CharSequence charsequence = ((ClipboardManager)context.getSystemService("clipboard")).getText();
        if(TextUtils.isEmpty(charsequence))
        {
            ArrayList arraylist = (new ClipboardStore()).getItems();
            if(arraylist != null && arraylist.size() > 0 && arraylist.get(0) != null)
                charsequence = ((ClipEntry)arraylist.get(0)).getText();
        }
        return charsequence;
    }

    /**
     * Adds the current clipboard text when the store is empty or its index-0 entry holds different
     * text. Example: head "a" and clipboard "b" adds "b"; clipboard "a" adds nothing.
     * getClipboardText falls back to that same head, so an empty system clipboard never adds
     * anything.
     */
    private static void syncWithSystem(ClipboardStore clipboardstore)
    {
        CharSequence charsequence = getClipboardText();
        if(!TextUtils.isEmpty(charsequence))
        {
            ArrayList arraylist = clipboardstore.getItems();
            if(arraylist != null)
                if(arraylist.size() == 0)
                    clipboardstore.addItem(charsequence.toString());
                else
                {
                    ClipEntry clipboarditem = (ClipEntry)arraylist.get(0);
                    if(clipboarditem != null)
                    {
                        String newestText = clipboarditem.getText();
                        if(newestText != null && !newestText.equals(charsequence.toString()))
                            clipboardstore.addItem(charsequence.toString());
                    }
                }
        }
    }

    /**
     * Syncing before setClipboardText records the old clipboard text in the history before it is
     * overwritten. The new text is added even when it equals the head, so saving the current
     * clipboard text stores it twice. Null or empty text returns false and changes nothing.
     */
    public static boolean saveText(String text)
    {
        boolean saved;
        if(TextUtils.isEmpty(text))
        {
            saved = false;
        } else
        {
            ClipboardStore clipboardstore = new ClipboardStore();
            syncWithSystem(clipboardstore);
            setClipboardText(text);
            clipboardstore.addItem(text);
            saved = true;
        }
        return saved;
    }

    /**
     * Null is ignored, but an empty string is written through; that is how delete and clear empty
     * the system clipboard.
     */
    public static void setClipboardText(String text)
    {
        if(text != null)
            ((ClipboardManager)context.getSystemService("clipboard")).setText(text);
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == StatKeys.MSG_SHOW_CLIPBOARD)
        {
            // obj carries the view that opened the popup. ClipboardPopup keeps it only if it is
            // the browser's edit text, and that field is where a tapped row gets pasted.
            View view = (View)message.obj;
            ClipboardStore clipboardstore = new ClipboardStore();
            syncWithSystem(clipboardstore);
            ArrayList arraylist = clipboardstore.getItems();
            if(arraylist != null)
            {
                // Array slots match store indexes, which MSG_DELETE_CLIP relies on. A null record
                // leaves a null text in its slot.
                String texts[] = new String[arraylist.size()];
                for(int i = 0; i < arraylist.size(); i++)
                {
                    ClipEntry cliprecord = (ClipEntry)arraylist.get(i);
                    if(cliprecord != null)
                        texts[i] = cliprecord.getText();
                }

                popup = new ClipboardPopup(context, view, popupMode);
                popup.setItems(texts);
                popup.show();
            }
        } else
        if(message.what == StatKeys.MSG_HIDE_CLIPBOARD)
        {
            popupMode = message.arg1;
            if(popup != null && popup.isShowing())
            {
                popup.hide();
                popup = null;
            }
        } else
        if(message.what == StatKeys.MSG_DELETE_CLIP)
        {
            int index = message.arg1;
            ClipboardStore store = new ClipboardStore();
            store.removeItem(index);
            // Removing index 0 changes the head, so the system clipboard is set to the new head's
            // text, or emptied when no records remain. Otherwise getClipboardText would keep
            // returning the deleted text.
            if(index == 0)
            {
                ArrayList items = store.getItems();
                if(items.size() == 0)
                {
                    setClipboardText("");
                } else
                {
                    ClipEntry head = (ClipEntry)items.get(0);
                    if(head != null)
                        setClipboardText(head.getText());
                }
            }
        } else
        if(message.what == StatKeys.MSG_CLEAR_CLIPS)
        {
            (new ClipboardStore()).clear();
        } else
        if(message.what == StatKeys.MSG_REFRESH_CLIPS && popup != null)
        {
            popup.updateEmptyState();
            return;
        }
    }

    private int popupMode;
    private ClipboardPopup popup;
}
