/*
 * Empty final class with only a package-private constructor and no members.
 */
package com.uc.browser.homepage;

public final class HomepageListener {
    HomepageListener() {
    }
}
