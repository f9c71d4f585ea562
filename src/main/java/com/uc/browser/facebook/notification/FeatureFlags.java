/*
 * Process-wide switches; screenLockEnabled gates the lock-screen path in handlePushIntent.
 */
package com.uc.browser.facebook.notification;

public final class FeatureFlags {
    public static boolean screenLockEnabled = true;
    public static boolean keepAliveEnabled = true;
    public static boolean alertSoundEnabled = true;
}
