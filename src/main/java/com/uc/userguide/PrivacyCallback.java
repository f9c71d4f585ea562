/*
 * Callback for the privacy page; onPrivacyAgreed receives whether the checkbox was ticked at the
 * time of agreeing.
 */
package com.uc.userguide;

import unnamed.BookmarkEvents;

public interface PrivacyCallback extends BookmarkEvents {
    void onPrivacyAgreed(boolean checked);
}
