/*
 * Data for one guide card: image and title ids passed to ThemeResourceManager, plus an optional
 * button.
 */
package com.uc.userguide;

public final class UserGuideData {
    public int imageResId;
    public int textResId;
    public ButtonInfo button;
}
