/*
 * Row view tag holding its DownloadItemView; the byte argument is ignored.
 */
package unnamed;

import com.uc.download.view.DownloadItemView;

final class ItemHolder
{
    DownloadItemView itemView;

    private ItemHolder()
    {
    }

    ItemHolder(byte b)
    {
        this();
    }
}
