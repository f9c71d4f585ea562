/*
 * AnchorProvider that returns the Point given at construction, the same object on every call.
 */
package com.uc.browser.bookmark;

import android.graphics.Point;

import unnamed.AnchorProvider;

final class PointProvider implements AnchorProvider {

	PointProvider(Point p) {
		this.point = p;
	}
	
	@Override
	public final Point getAnchorPoint() {

		return point;
	}

	private Point point;
}
