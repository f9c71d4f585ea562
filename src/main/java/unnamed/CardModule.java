/*
 * One card module with its id, etag, update time and items. copy and clone build a new items list
 * that holds the same item objects.
 */
package unnamed;

import java.util.ArrayList;

public final class CardModule implements Cloneable {
  public int moduleId;
  public String etag;
  public long lastUpdate;
  public ArrayList items = new ArrayList();

  public final CardModule copy() {
    CardModule result = new CardModule();
    result.moduleId = this.moduleId;
    result.etag = this.etag;
    result.lastUpdate = this.lastUpdate;
    result.items = new ArrayList(this.items);
    return result;
  }

  @Override
  public final Object clone() {
    return copy();
  }
}
