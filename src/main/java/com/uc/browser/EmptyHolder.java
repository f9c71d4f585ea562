/*
 * Package-private final class with no fields or methods beyond the default constructor.
 */
package com.uc.browser;

final class EmptyHolder {
}
