package com.uc.browser;

/**
 * A single hook with no arguments and no result.
 */
public interface ActionCallback {
    void onAction();
}
