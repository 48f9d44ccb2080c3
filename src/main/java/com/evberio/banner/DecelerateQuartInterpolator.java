/*
 * Ease-out interpolator that maps 0 to 0 and 1 to 1, and already maps 0.5 to 0.96875.
 */
package com.evberio.banner;

import android.view.animation.Interpolator;

final class DecelerateQuartInterpolator implements Interpolator {

	// (t - 1)^5 + 1
	@Override
	public final float getInterpolation( float t ) {
		float tt = t - 1;
		return 1 + ( tt * tt * tt * tt * tt );
	}
}
