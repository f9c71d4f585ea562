/*
 * A BaseAdapter that ignores a null observer on unregister and passes any other observer to
 * BaseAdapter's own unregister.
 */
package unnamed;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class NullSafeAdapter extends BaseAdapter
{
    @Override
    public void unregisterDataSetObserver(DataSetObserver DataSetObserver)
    {
        if (null != DataSetObserver)
        {
            super.unregisterDataSetObserver(DataSetObserver);
        }
    }
}
