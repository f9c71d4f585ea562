package com.uc.browser;

/**
 * A single hook with no arguments and no result: the same callback as ActionCallback2.
 */
public interface ActionCallback extends ActionCallback2 {
}
