/*
 * Kept in a list row's tag, so a recycled row leads straight back to its MyVideoItemView.
 */
package com.uc.browser.media.myvideo.view;

final class ViewHolder {
    MyVideoItemView itemView;
    
    ViewHolder() {
	}
}
