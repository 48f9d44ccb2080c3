/*
 * Creates banner page views and resets them when their page is destroyed.
 */
package com.evberio.banner;

import android.content.Context;
import android.view.View;

public interface BannerViewFactory {
	public View createView( Context context );

	public void recycleView( View view );
}
