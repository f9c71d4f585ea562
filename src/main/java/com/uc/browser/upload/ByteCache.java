/*
 * Keeps a process-wide in-memory map from string keys to byte arrays behind one lazily created
 * instance. Null keys are ignored by put and remove, and make get return null, as does a missing
 * key.
 */
package com.uc.browser.upload;

import java.util.Hashtable;

public class ByteCache {
    /**
     * volatile makes the double-checked creation in getInstance visible to other threads.
     */
    private static volatile ByteCache instance = null;
    private Hashtable entries = new Hashtable();

    private ByteCache() {
    }

    public static ByteCache getInstance() {
     if (instance == null) {
        synchronized (ByteCache.class) {
           if (instance == null) {
              instance = new ByteCache();
           }
        }
     }

     return instance;
    }

    public final void put(String key, byte[] value) {
        if(key != null) {
            entries.put(key, value);
        }
    }

    public final byte[] get(String key) {
        return key == null ? null : (byte[]) entries.get(key);
    }

    public final void remove(String key) {
        if (key != null) {
            entries.remove(key);
        }
    }
}
