/*
 * Receives back requests and bottom-text clicks, the latter with the page's bottom key.
 */
package com.uc.setting;

public interface ScreenListener {
    public void onBack();

    public void onBottomClick(String key);
}
