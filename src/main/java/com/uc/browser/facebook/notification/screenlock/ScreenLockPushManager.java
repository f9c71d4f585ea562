/*
 * Process-wide holder for screen-lock push data. One ScreenLockCounts object is loaded from a
 * DataServiceStore when the instance is built, then read and written through chained setters and
 * typed getters. It holds two int values and two ScreenLockDataItem entries, in slots 3 and 4.
 * Changes stay in memory until saveData writes the whole object back under the same key and name
 * used for loading.
 */
package com.uc.browser.facebook.notification.screenlock;

import unnamed.DataServiceStore;

public final class ScreenLockPushManager {
  private static final String DATA_KEY = "facebookScreenLockpush";
  private static ScreenLockPushManager instance = null;
  private DataServiceStore dataStore;
  private ScreenLockCounts pushData;
  /**
   * Lazily creates the single instance; synchronized so concurrent first calls end up sharing one
   * object.
   */
  public static synchronized ScreenLockPushManager
  getInstance() {
    if (instance == null) {
      instance = new ScreenLockPushManager();
    }
    return instance;
  }

    /**
     * load gets the newly created counts object under DATA_KEY and the name "data", the same pair
     * saveData writes with.
     */
    private ScreenLockPushManager() {
      this.dataStore = DataServiceStore.createPlain();
      this.pushData = new ScreenLockCounts();
      this.dataStore.load(DATA_KEY, "data", this.pushData);
    }

    /**
     * Stores the id through setUnreadMsgCount; getPushId reads it back through getUnreadMsgCount
     * and gives 0 when there is no data object.
     */
    public final ScreenLockPushManager
    setPushId(int id) {
    if (this.pushData != null) {
      this.pushData.setUnreadMsgCount(id);
    }
    return this;
  }

public final ScreenLockPushManager
setMessage(ScreenLockDataItem data) {
    if (this.pushData != null) {
      this.pushData.setObject(3, "msg", data);
    }
    return this;
  }

  public final int
  getPushId() {
    return this.pushData != null ? this.pushData.getUnreadMsgCount() : 0;
  }

  public final ScreenLockPushManager
  setPushType(int id) {
    if (this.pushData != null) {
      this.pushData.setUnreadNotificationCount(id);
    }
    return this;
  }

public final ScreenLockPushManager
setNotification(ScreenLockDataItem data) {
    if (this.pushData != null) {
      this.pushData.setObject(4, "notification", data);
    }
    return this;
  }

  public final int
  getPushType() {
    return this.pushData != null ? this.pushData.getUnreadNotificationCount() : 0;
  }
  
  /**
   * Returns slot 3 only if it holds a ScreenLockDataItem; an empty slot or any other type gives
   * null.
   */
  public final ScreenLockDataItem
  getMessage() {
    ScreenLockDataItem result = null;
    if (this.pushData != null) {
      Object notification = this.pushData.getObject(3);
      result = notification != null && notification instanceof ScreenLockDataItem ? (ScreenLockDataItem) notification : null;
    }
    return result;
  }

  public final ScreenLockDataItem
  getNotification() {
    ScreenLockDataItem result = null;
    if (this.pushData != null) {
      Object notification = this.pushData.getObject(4);
      result = notification != null && notification instanceof ScreenLockDataItem ? (ScreenLockDataItem) notification : null;
    }
    return result;
  }

  public final void
  saveData() {
    if (this.pushData != null) {
      this.dataStore.save(DATA_KEY, "data", this.pushData);
    }
  }
}
