/*
 * Accepts files whose lowercased name contains ".db" and is at least 17 characters long;
 * FileStore.readFirst lists its directory through it.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class DbFileFilter implements FileFilter {

    @Override
    public final boolean accept(File pathname) {
        String name = pathname.getName().toLowerCase();
        return name.contains(".db") && name.length() >= 17;
    }
}
