package unnamed;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes one card's modules to CACHE_DIR plus the card id, in the layout loadCards reads.
 */
final class CardSaveTask implements Runnable {
  private int cardId;
  private CardData cards;

  CardSaveTask(int paramInt, CardData cardData) {
    cardId = paramInt;
    cards = cardData;
  }

  @Override
  public final void run() {
    if ((cards != null) && (cards.modules != null)) {
      // Iterates a copy of the module list; the modules and items themselves are shared.
      CardData copy = cards.copy();
      JSONArray localJSONArray1 = new JSONArray();
      Iterator localIterator1 = copy.modules.iterator();
      while (localIterator1.hasNext()) {
        CardModule module = (CardModule) localIterator1.next();
        JSONArray localJSONArray2 = new JSONArray();
        Iterator localIterator2 = module.items.iterator();
        while (localIterator2.hasNext()) {
          SettingsReader item = (SettingsReader) localIterator2.next();
          JSONObject localJSONObject = com.google.android.gcm.a.a(item.settings);
          try {
            // Module fields go on every item because loadCards reads them from the first item. A
            // module with no items becomes an empty array, which loadCards skips.
            localJSONObject.put("etag", module.etag);
            localJSONObject.put("moduleId", module.moduleId);
            localJSONObject.put("last_update", module.lastUpdate);
          } catch (JSONException localJSONException1) {
          }
          localJSONArray2.put(localJSONObject);
        }
        localJSONArray1.put(localJSONArray2);
      }

      String str1 = localJSONArray1.toString();

      byte[] arrayOfByte = com.google.android.gcm.a.c(str1, "UTF-8");
      FileUtils.saveBytes(NavCardCache.CACHE_DIR, String.valueOf(cardId), arrayOfByte);
    }
  }
}
