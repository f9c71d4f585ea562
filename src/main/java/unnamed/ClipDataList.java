/*
 * Persistent list of clipboard records kept as repeated field 1 of a BaseStruct; every method here
 * reads or changes only that field.
 */
package unnamed;

import java.util.ArrayList;

public final class ClipDataList extends BaseStruct
{
    public ClipDataList()
    {
        this("ClipDataList");
    }

    private ClipDataList(String s)
    {
        super(s, 49);
    }

    /**
     * Builds a new list on each call by casting each element of field 1 to LocalVideoRecord and
     * wrapping it in a ClipEntry. Adding to or removing from the returned list leaves the stored
     * field unchanged.
     */
    public final ArrayList getItems()
    {
        ArrayList arraylist = new ArrayList();
        int i = getCount(1);
        for(int j = 0; j < i; j++)
        {
            LocalVideoRecord localrecord = (LocalVideoRecord)getFieldAt(1, j);
            arraylist.add(new ClipEntry(localrecord));
        }

        return arraylist;
    }

    public final void removeItem(int i)
    {
        removeFieldAt(1, i);
    }

    public final void addItem(ClipEntry cliprecord)
    {
        addStructAt(1, "item", cliprecord, 0);
    }

    public final void clear()
    {
        clearField(1);
    }

    public final int size()
    {
        return getCount(1);
    }
}
