package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes cache entries whose names are not in keepIds.
 */
final class CardCacheCleanTask implements Runnable {
  private ArrayList keepIds;

  CardCacheCleanTask(ArrayList paramArrayList) {
    keepIds = paramArrayList;
  }

  @Override
  public final void run() {
    // With a null or empty keep list, nothing is deleted.
    if ((keepIds != null) && (keepIds.size() != 0)) {
      File localFile1 = new File(NavCardCache.CACHE_DIR);
      if (localFile1.exists()) {
        String[] arrayOfString = localFile1.list();
        for (int i = 0; i < arrayOfString.length; ++i)
          if ("config/".equals(arrayOfString[i] + "/")) {
            File localFile2 = new File(NavCardCache.CACHE_DIR + "config/");
            if (localFile2.exists()) {
              String[] arrayOfString1 = localFile2.list();
              if (arrayOfString1 == null)
                continue;
              for (int j = 0; j < arrayOfString1.length; ++j)
                if (!keepIds.contains(arrayOfString1[j]))
                  FileUtils.deleteDirectory(NavCardCache.CACHE_DIR + "config/" + arrayOfString1[j]);
            }
          } else
          if (!keepIds.contains(arrayOfString[i]))
            FileUtils.deleteDirectory(NavCardCache.CACHE_DIR + arrayOfString[i]);
      }
    }
  }
}
