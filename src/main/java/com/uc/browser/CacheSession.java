package com.uc.browser;

import unnamed.LifecycleHooks;

/**
 * Holds a name, a path and the lifecycle hooks the cache dialogs call.
 */
public final class CacheSession {
    String name;
    String path;
    LifecycleHooks store;
    
    public CacheSession(String name, String path, LifecycleHooks store) {
        this.name = name;
        this.path = path;
        this.store = store;
    }
}
