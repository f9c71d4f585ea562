/*
 * Ease-out interpolator that returns 1 - (1 - t)^2 when built from a non-negative value; a
 * negative value makes edge exceed 1, so progress stays linear.
 */
package com.uc.widget;

import android.view.animation.Interpolator;

public final class SpringInterpolator implements Interpolator {
	private float edge;
	
	public SpringInterpolator(float edge) {
		this.edge = edge < 0 ? 1 - edge : 1;
	}
	
	@Override
	public final float getInterpolation(float input) {
		if (edge == 1) {
			return 1 - ((1 - input) * (1 - input));
		} else if (input <= edge) {
			return input;
		} else {
			input = (input - edge) / (1 - edge);
			input = edge + (1 - edge) * (1 - (1 - input) * (1 - input));
			return input;
		}
	}
}
