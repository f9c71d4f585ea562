/*
 * Holds an unset sentinel and two negative playback error codes.
 */
package com.uc.browser.mediaplayer;

public final class PlayerErrorCodes {
    public static int UNSET_VALUE = Integer.MIN_VALUE;
    public static int ERROR_LOCAL_PLAYBACK = -1003;
    public static int ERROR_NETWORK_UNAVAILABLE = -1004;
}
