/*
 * Callback through which TextSearchView passes a tap's action code and text to ClipboardPopup.
 */
package com.uc.browser.bgprocess.smartclipboard;

public abstract interface ActionListener {
    public abstract void onAction(int code, Object payload);
}
