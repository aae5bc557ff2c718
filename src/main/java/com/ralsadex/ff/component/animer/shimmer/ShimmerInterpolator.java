package com.ralsadex.ff.component.animer.shimmer;

import android.view.animation.Interpolator;

/**
 * Piecewise curve split at splitPoint. Input 1 gives 1 + 0.08835 = 1.08835, so the translation
 * ends slightly past its end value.
 */
public final class ShimmerInterpolator implements Interpolator {

	/**
	 * Input value at which the curve switches to its second segment
	 */
	private final float splitPoint = 0.142F;

	@Override
	public final float getInterpolation(final float input) {
		return (float) (input < splitPoint ? (1.0 - Math.pow((0.792 - input), 8.0)) - 0.85 : 
			                                  Math.pow(input, 1.8) + 0.08835);
	}

}
