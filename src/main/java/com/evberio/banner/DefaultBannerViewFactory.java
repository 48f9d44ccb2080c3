/*
 * Default page view factory that creates an ImageView filling its parent and center-cropping its
 * image. Recycling clears the bitmap of an ImageView and leaves any other kind of view unchanged.
 */
package com.evberio.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class DefaultBannerViewFactory implements BannerViewFactory {

	@Override
	public final View createView( Context context ) {
		ImageView view = new ImageView( context );
		view.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		view.setScaleType( ImageView.ScaleType.CENTER_CROP );
		return view;
	}

	@Override
	public final void recycleView( View view ) {
		if ( view instanceof ImageView ) {
			( (ImageView) view ).setImageBitmap( null );
		}
	}

}
