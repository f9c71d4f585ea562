/*
 * Holds one card's modules and batches module updates. preUpdate opens a pending map keyed by
 * request id, and addPendingTask registers ids with a null placeholder. completeTask stores the
 * finished module, failTask drops the id, and flushTasks merges every stored module and closes the
 * map. With no map open, completeTask applies the module at once. copy makes a new module list
 * holding the same module objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class CardData implements Cloneable {
  public int cardId;
  public ArrayList modules = new ArrayList();
  public boolean dirty = false;
  private HashMap tasks;

  /**
   * Replaces the first module with the same id, or appends a new one. For example, [A(1), B(2)]
   * plus C(1) becomes [B, C], so a replaced module moves to the end.
   */
  private void putModule(int moduleId, CardModule module) {
    for (int i = 0; i < this.modules.size(); ++i) {
      CardModule existing = (CardModule) this.modules.get(i);
      if (existing.moduleId != moduleId)
        continue;
      this.modules.remove(i);
      break;
    }
    this.modules.add(module);
  }

  public final CardData copy() {
    CardData result = new CardData();
    result.cardId = this.cardId;
    result.modules = new ArrayList(this.modules);
    return result;
  }

  public final void addPendingTask(int requestId) {
    if (this.tasks != null)
      synchronized (this.tasks) {
        // Re-checked under the lock, because flushTasks and clearPending set tasks to null.
        if (this.tasks != null) {
          new StringBuilder("Card ").append(this.cardId).append(" add update task ").append(requestId);
          this.tasks.put(requestId, null);
        }
      }
  }

  /**
   * With a map open, the module waits in it until flushTasks; otherwise it goes straight into the
   * module list.
   */
  public final void completeTask(int requestId, CardModule module) {
    if (this.tasks != null) {
      new StringBuilder("Card ").append(this.cardId).append(" task success ").append(module.moduleId);
      this.tasks.put(requestId, module);
    } else {
      putModule(module.moduleId, module);
    }
  }

  public final void failTask(int requestId) {
    if (this.tasks != null)
      synchronized (this.tasks) {
        if (this.tasks != null) {
          new StringBuilder("Card ").append(this.cardId).append(" task (fail/buff) ").append(requestId);
          this.tasks.remove(Integer.valueOf(requestId));
        }
      }
  }

  /**
   * Returns true only if the map had entries. Null placeholders are skipped, and their ids are
   * dropped with the map.
   */
  public final boolean flushTasks() {
    boolean flushed = false;
    if ((this.tasks != null) && (this.tasks.size() > 0))
      synchronized (this.tasks) {
        if (this.tasks != null) {
          Iterator iterator = this.tasks.values().iterator();
          while (iterator.hasNext()) {
            CardModule module = (CardModule) iterator.next();
            if (module != null) {
              putModule(module.moduleId, module);
            }
          }
          this.dirty = false;
          this.tasks = null;
          new StringBuilder("All request together! ").append(this.cardId);
          flushed = true;
        }
      }
    return flushed;
  }

  public final CardModule findModule(int moduleId) {
    Iterator iterator = this.modules.iterator();
    while (iterator.hasNext()) {
      CardModule module = (CardModule) iterator.next();
      if (module.moduleId == moduleId) {
        return module;
      }
    }
    return null;
  }

  public final boolean hasPendingTasks() {
    return (this.tasks != null) && (this.tasks.size() > 0);
  }

  @Override
  public final Object clone() {
    return copy();
  }

  public final void preUpdate() {
    if (this.tasks == null) {
      this.tasks = new HashMap();
      new StringBuilder("PreUpdate Card ").append(this.cardId);
    }
  }

  /**
   * Returns true when no map is open or every registered request has a module; the loop stops at
   * the first null placeholder. For example, {5: module, 6: null} gives false.
   */
  public final boolean allTasksDone() {
    if (this.tasks != null) {
      Iterator iterator = this.tasks.keySet().iterator();
      Integer requestId;
      do {
        if (!iterator.hasNext())
          return true;
        requestId = (Integer) iterator.next();
      } while (this.tasks.get(requestId) != null);
      return false;
    }
    return true;
  }

  /**
   * Closes only an empty map, which ends a preUpdate that registered nothing; a map with entries
   * is kept.
   */
  public final void clearPending() {
    if ((this.tasks != null) && (this.tasks.size() == 0))
      synchronized (this.tasks) {
        if (this.tasks != null) {
          this.tasks = null;
          new StringBuilder("Card ").append(this.cardId).append(" no PreUpdate task.");
        }
      }
  }
}
