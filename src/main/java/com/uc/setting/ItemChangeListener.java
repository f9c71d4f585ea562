package com.uc.setting;

/**
 * Receives clicks and value changes from SettingItem. The key is the item's key and is null for
 * items built without one.
 */
public interface ItemChangeListener {
    /**
     * Occurs when a single setting item clicked.
     * 
     * @param key
     *            the key
     * @param item
     *            the item
     */
    public void onItemClicked(String key, SettingItem item);
    
    /**
     * Occurs when a single setting item value is changed together with an index.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     * @param itemIndex
     *            the index
     */
    public void onValueChangedAt(String key, Object value, int itemIndex);

    /**
     * Occurs when a single setting item value is changed.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public void onValueChanged(String key, Object value);
}
