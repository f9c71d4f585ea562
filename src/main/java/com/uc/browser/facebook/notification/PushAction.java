/*
 * A single push-related step that a caller runs by passing an Android Context to perform.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;

interface PushAction {
    void perform(Context context);
}
