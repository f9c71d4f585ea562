/*
 * Callbacks fired by MediaEjectReceiver on media eject and mount.
 */
package com.uc.platform;

public interface MediaEjectListener
{    
    public abstract void onEject();

    public abstract void onMount();
}
