/*
 * Caches a clip row's text view and delete icon view so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{

    private ViewHolder()
    {
    }

    ViewHolder(byte b)
    {
        this();
    }

    public TextView textView;
    public ImageView imageView;
}
