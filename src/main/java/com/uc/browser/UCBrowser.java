package com.uc.browser;

/**
 * When the browser's run began, as PinShortcutHandler counts it: the pin-site prompt waits 15
 * minutes from it and restarts the wait each time it shows.
 */
public final class UCBrowser {
    public static long startTimeMillis = System.currentTimeMillis();
}
