/*
 * Receives the link type of a clicked LinkSpan; FirstMarketingView implements it to open the
 * matching page.
 */
package com.uc.userguide;

public interface SpanClickListener {

	public void onLinkClick(int linkType);
	
}
