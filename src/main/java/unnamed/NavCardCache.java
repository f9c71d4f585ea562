package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

import com.uc.platform.DeviceInfo;

public final class NavCardCache {
  private static volatile NavCardCache instance;
  public static final String CACHE_DIR = DeviceInfo.getInstance().getDataDir() + "/LiteBrowser/nav_cards/";

  private NavCardCache() {
  }

  /**
   * Collects modules from data.napi_data. A module is skipped when its module_id is missing or 0,
   * its data is not a list, it has fewer items than required, or parsing it throws. The other
   * modules are still read.
   */
  public static CardData parseCards(ParamMap response, ArrayList paramArrayList) {
    CardData result = new CardData();
    ParamMap data = (ParamMap) response.get("data");
    if (data != null) {
      ArrayList localArrayList = (ArrayList) data.get("napi_data");
      if (localArrayList != null) {
        Iterator localIterator = localArrayList.iterator();
        while (localIterator.hasNext()) {
          ParamMap moduleData = (ParamMap) localIterator.next();
          try {
            int i = Integer.valueOf(moduleData.getString("module_id", "0")).intValue();
            if ((i == 0) || (moduleData.get("data") == null) || (!(moduleData.get("data") instanceof ArrayList))) {
              continue;
            }
            // At least one item is required unless a task with this module id sets num.
            int j = 1;
            if (paramArrayList != null) {
              Iterator localIterator1 = paramArrayList.iterator();
              while (localIterator1.hasNext()) {
                ApiTask task = (ApiTask) localIterator1.next();
                if (task.id != i) {
                  continue;
                }
                j = task.num;
                break;
              }
            }
            CardModule module = parseCard(moduleData, i);
            if (module.items.size() < j) {
              continue;
            }
            module.moduleId = i;
            // Stamped at parse time, not taken from the response.
            module.lastUpdate = System.currentTimeMillis();
            result.modules.add(module);
          } catch (Exception localException) {
          }
        }
      }
    }
    return result;
  }

  public static CardModule parseCard(ParamMap moduleData, int paramInt1) {
    CardModule module = new CardModule();
    module.moduleId = paramInt1;
    Object localObject1 = moduleData.get("data");
    if ((localObject1 instanceof ArrayList)) {
      Iterator localIterator = ((ArrayList) localObject1).iterator();
      while (localIterator.hasNext()) {
        ParamMap itemData = (ParamMap) localIterator.next();
        SettingsReader item = new SettingsReader();
        item.settings = itemData;
        module.items.add(item);
      }
    }
    return module;
  }

  public static void saveCardsAsync(ArrayList paramArrayList) {
    // Runs CardCacheCleanTask on thread 0 with the ids to keep.
    ThreadDispatcher.postToThread(0, new CardCacheCleanTask(paramArrayList));
  }

  public static boolean hasCache(int i) {
    // CACHE_DIR ends with a slash, so the card id is the file name.
    return (FileUtils.fileExists(CACHE_DIR)) && (FileUtils.fileExists(CACHE_DIR + i));
  }

  /**
   * The cache file is a JSON array of modules. Each module is an array of items that all carry
   * moduleId, etag and last_update, and the module's values are read from its first item. Empty
   * inner arrays are skipped. Any failure deletes the card's cache and returns null.
   */
  public static CardData loadCards(int i) {
    CardData result = new CardData();
    result.cardId = i;
    String str = com.google.android.gcm.a.a(FileUtils.readBytesWithBackup(CACHE_DIR + i));
    try {
      JSONArray localJSONArray1 = new JSONArray(str);
      if (localJSONArray1.length() > 0) {
        for (int j = 0; j < localJSONArray1.length(); ++j) {
          JSONArray localJSONArray2 = localJSONArray1.getJSONArray(j);
          if ((localJSONArray2 == null) || (localJSONArray2.length() <= 0))
            continue;
          CardModule module = new CardModule();

          int k = localJSONArray2.getJSONObject(0).getInt("moduleId");

          String localObject1 = localJSONArray2.getJSONObject(0).optString("etag", "");
          long localObject2 = localJSONArray2.getJSONObject(0).optLong("last_update", 0L);
          module.etag = localObject1;
          module.lastUpdate = localObject2;
          module.moduleId = k;

          for (int l = 0; l < localJSONArray2.length(); ++l) {
            SettingsReader item = new SettingsReader();
            ParamMap itemData = com.google.android.gcm.a.a(localJSONArray2.getJSONObject(l));
            item.settings = itemData;
            module.items.add(item);
          }
          result.modules.add(module);
        }
      }
    } catch (Exception localException) {
      FileUtils.deleteDirectory(CACHE_DIR + i);
      result = null;
    }
    return result;
  }

  public static NavCardCache getInstance() {
    if (instance == null) instance = new NavCardCache();
    return instance;
  }
}
