/*
 * States of the push registration flow; NotifStateMapping assigns numbers to four of them.
 */
package com.uc.browser.facebook.notification;

public enum RegistState {
    StateUninitialized,
    StateDefault,
    StateRegistable,
    StateRegisting,
    StateRegistSuccess,
    StateRegistError,
    StateIncognitoOn,
    StateGCMUnavailable,
    StateGCMRegisterError,
    StateNotifDisabled,
    StateNetWorkUnvailable;
}
