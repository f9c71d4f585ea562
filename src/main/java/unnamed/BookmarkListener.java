package unnamed;

import android.view.MenuItem;

/**
 * Told which entry of a PopupMenuDialog (the long-press context menu) was picked; true when it
 * was handled.
 */
public interface BookmarkListener {
    boolean onMenuItemSelected(MenuItem item);
}
