/*
 * Refreshes the shared StorageInfo with the application context on media eject and on mount; both
 * handlers do the same work, and the owner's activity must still be available.
 */
package com.uc.browser;

import com.uc.platform.MediaEjectListener;
import com.uc.platform.StorageInfo;

final class PlatformCallbackAdapter implements MediaEjectListener {

    private BrowserController owner;
    
    PlatformCallbackAdapter(BrowserController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEject() {
        StorageInfo.getInstance().refresh(owner.browserActivity.getApplicationContext());
    }

    @Override
    public final void onMount() {
        StorageInfo.getInstance().refresh(owner.browserActivity.getApplicationContext());
    }
}
