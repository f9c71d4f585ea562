/*
 * Marker interface with no methods; implementing it only adds this type.
 */
package com.uc.browser.media.myvideo.view;

public interface MyVideoMarker {
}
