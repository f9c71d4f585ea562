/*
 * Converts card data between a ParamMap server response, CardData, and the JSON cache under
 * CACHE_DIR, with one file per card id. parseCards keeps a module only if its id is nonzero, its
 * "data" is a list, and it has enough items. loadCards reverses CardSaveTask's format.
 * saveCardsAsync posts a CardCacheCleanTask with the ids to keep.
 */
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

  public static CardData parseCards(ParamMap response, ArrayList tasks) {
    CardData result = new CardData();
    ParamMap data = (ParamMap) response.get("data");
    if (data != null) {
      ArrayList moduleList = (ArrayList) data.get("napi_data");
      if (moduleList != null) {
        Iterator iterator = moduleList.iterator();
        while (iterator.hasNext()) {
          ParamMap moduleData = (ParamMap) iterator.next();
          try {
            // A missing module_id falls back to "0" and is skipped. A non-numeric one throws, and
            // the catch below skips that module.
            int moduleId = Integer.valueOf(moduleData.getString("module_id", "0")).intValue();
            if ((moduleId == 0) || (moduleData.get("data") == null) || (!(moduleData.get("data") instanceof ArrayList))) {
              continue;
            }
            // The default of 1 drops empty modules. A matching ApiTask sets its own minimum, so
            // num 3 rejects a module with 2 items, and num 0 allows an empty one.
            int minItems = 1;
            if (tasks != null) {
              Iterator taskIterator = tasks.iterator();
              while (taskIterator.hasNext()) {
                ApiTask task = (ApiTask) taskIterator.next();
                if (task.id != moduleId) {
                  continue;
                }
                minItems = task.num;
                break;
              }
            }
            CardModule module = parseCard(moduleData, moduleId);
            if (module.items.size() < minItems) {
              continue;
            }
            module.moduleId = moduleId;
            // lastUpdate is stamped at parse time. etag is not set here, so it stays null.
            module.lastUpdate = System.currentTimeMillis();
            result.modules.add(module);
          } catch (Exception e) {
          }
        }
      }
    }
    return result;
  }

  /**
   * Each element of "data" must be a ParamMap, or a ClassCastException reaches the caller. Every
   * item wraps its map directly.
   */
  public static CardModule parseCard(ParamMap moduleData, int moduleId) {
    CardModule module = new CardModule();
    module.moduleId = moduleId;
    Object items = moduleData.get("data");
    if ((items instanceof ArrayList)) {
      Iterator iterator = ((ArrayList) items).iterator();
      while (iterator.hasNext()) {
        ParamMap itemData = (ParamMap) iterator.next();
        SettingsReader item = new SettingsReader();
        item.settings = itemData;
        module.items.add(item);
      }
    }
    return module;
  }

  public static void saveCardsAsync(ArrayList keepIds) {
    ThreadDispatcher.postToThread(0, new CardCacheCleanTask(keepIds));
  }

  public static boolean hasCache(int cardId) {
    // True only when the directory and the card's file both exist.
    return (FileUtils.fileExists(CACHE_DIR)) && (FileUtils.fileExists(CACHE_DIR + cardId));
  }

  public static CardData loadCards(int cardId) {
    CardData result = new CardData();
    result.cardId = cardId;
    String json = com.google.android.gcm.AppUtils.decodeUtf8(FileUtils.readBytesWithBackup(CACHE_DIR + cardId));
    try {
      JSONArray modules = new JSONArray(json);
      if (modules.length() > 0) {
        for (int j = 0; j < modules.length(); ++j) {
          JSONArray moduleItems = modules.getJSONArray(j);
          // Empty module arrays are skipped.
          if ((moduleItems == null) || (moduleItems.length() <= 0))
            continue;
          CardModule module = new CardModule();

          // The module fields come from the first item, which matches CardSaveTask stamping every
          // item alike. A missing moduleId throws.
          int moduleId = moduleItems.getJSONObject(0).getInt("moduleId");

          String etag = moduleItems.getJSONObject(0).optString("etag", "");
          long lastUpdate = moduleItems.getJSONObject(0).optLong("last_update", 0L);
          module.etag = etag;
          module.lastUpdate = lastUpdate;
          module.moduleId = moduleId;

          for (int l = 0; l < moduleItems.length(); ++l) {
            SettingsReader item = new SettingsReader();
            ParamMap itemData = com.google.android.gcm.AppUtils.toParamMap(moduleItems.getJSONObject(l));
            item.settings = itemData;
            module.items.add(item);
          }
          result.modules.add(module);
        }
      }
    } catch (Exception e) {
      // Any read or parse failure deletes the card's cache entry and returns null. A valid empty
      // array gives a CardData with no modules.
      FileUtils.deleteDirectory(CACHE_DIR + cardId);
      result = null;
    }
    return result;
  }

  public static NavCardCache getInstance() {
    if (instance == null) instance = new NavCardCache();
    return instance;
  }
}
