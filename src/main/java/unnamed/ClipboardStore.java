/*
 * Persists up to ten clipboard texts under "clipboarddata" through DataServiceStore. The list is
 * loaded on construction and saved after each change. Instances are not shared: each one reloads
 * on construction, so a change is seen only by stores created after it.
 */
package unnamed;

import java.util.ArrayList;

public final class ClipboardStore
{

    public ClipboardStore()
    {
        dataStore = null;
        clipList = null;
        if(clipList == null)
        {
            clipList = new ClipDataList();
            dataStore = DataServiceStore.createPlain();
            dataStore.load(storageKey, "data", clipList);
        }
    }

    private void save()
    {
        if(dataStore != null && clipList != null)
        {
            // Any failure is swallowed, so a failed save leaves the change only in this instance.
            try
            {
                dataStore.save(storageKey, "data", clipList);
            }
            catch(Throwable throwable) { }
        }
    }

    public final void clear()
    {
        if(clipList != null)
        {
            clipList.clear();
            save();
        }
    }

    public final void removeItem(int i)
    {
        if(clipList != null)
        {
            clipList.removeItem(i);
            save();
        }
    }

    public final void addItem(String text)
    {
        if(clipList != null)
        {
            ClipEntry cliprecord = new ClipEntry(text);
            // At most ten entries are kept: the tenth is dropped before adding
            if(clipList.size() >= 10)
                removeItem(9);
            // Example: with ten entries, the one at index 9 is removed and saved first, so after
            // this add the count is ten again.
            clipList.addItem(cliprecord);
            save();
        }
    }

    public final ArrayList getItems()
    {
        return clipList != null ? clipList.getItems() : null;
    }

    private DataServiceStore dataStore;
    private ClipDataList clipList;
    private static final String storageKey = "clipboarddata";

}
