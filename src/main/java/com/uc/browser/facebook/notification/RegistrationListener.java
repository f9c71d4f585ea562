/*
 * Callbacks for a registration observer; RegisterFbAction calls onSuccess or onFailure when it
 * finishes.
 */
package com.uc.browser.facebook.notification;

public interface RegistrationListener {

    void onFailure();

    void onReset();

    void onStart();

    void onStop();

    void onSuccess();
}
