/*
 * Writes a card's modules as UTF-8 JSON to a file under CACHE_DIR named by the card id. The outer
 * array holds one array per module. Each item's settings become an object stamped with the
 * module's etag, moduleId and last_update, which loadCards reads from each module's first item.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CardSaveTask implements Runnable {
  private int cardId;
  private CardData cards;

  CardSaveTask(int cardId, CardData cardData) {
    this.cardId = cardId;
    cards = cardData;
  }

  @Override
  public final void run() {
    if ((cards != null) && (cards.modules != null)) {
      // Iterates over a copy of the module list rather than the card's live list.
      CardData copy = cards.copy();
      JSONArray modules = new JSONArray();
      Iterator moduleIterator = copy.modules.iterator();
      while (moduleIterator.hasNext()) {
        CardModule module = (CardModule) moduleIterator.next();
        JSONArray items = new JSONArray();
        Iterator itemIterator = module.items.iterator();
        while (itemIterator.hasNext()) {
          SettingsReader item = (SettingsReader) itemIterator.next();
          JSONObject json = com.google.android.gcm.AppUtils.toJson(item.settings);
          try {
            json.put("etag", module.etag);
            json.put("moduleId", module.moduleId);
            json.put("last_update", module.lastUpdate);
          } catch (JSONException e) {
          }
          items.put(json);
        }
        // A module with no items becomes an empty array, and loadCards skips empty arrays.
        modules.put(items);
      }

      byte[] bytes = com.google.android.gcm.AppUtils.getBytes(modules.toString(), "UTF-8");
      FileUtils.saveBytes(NavCardCache.CACHE_DIR, String.valueOf(cardId), bytes);
    }
  }
}
