/*
 * Deletes cached card entries under CACHE_DIR whose names are not in keepIds. The "config" entry
 * is kept, and its children are checked against the same list one by one. A null or empty keepIds
 * deletes nothing. Entries are matched by file name, so the ids must be strings.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

final class CardCacheCleanTask implements Runnable {
  private ArrayList keepIds;

  CardCacheCleanTask(ArrayList keepIds) {
    this.keepIds = keepIds;
  }

  @Override
  public final void run() {
    if ((keepIds != null) && (keepIds.size() != 0)) {
      File cacheDir = new File(NavCardCache.CACHE_DIR);
      if (cacheDir.exists()) {
        String[] names = cacheDir.list();
        for (int i = 0; i < names.length; ++i)
          if ("config/".equals(names[i] + "/")) {
            File configDir = new File(NavCardCache.CACHE_DIR + "config/");
            if (configDir.exists()) {
              String[] configNames = configDir.list();
              if (configNames == null)
                continue;
              for (int j = 0; j < configNames.length; ++j)
                if (!keepIds.contains(configNames[j]))
                  FileUtils.deleteDirectory(NavCardCache.CACHE_DIR + "config/" + configNames[j]);
            }
          } else
          if (!keepIds.contains(names[i]))
            FileUtils.deleteDirectory(NavCardCache.CACHE_DIR + names[i]);
      }
    }
  }
}
