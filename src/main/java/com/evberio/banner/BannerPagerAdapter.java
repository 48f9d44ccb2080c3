/*
 * Pager adapter that builds banner page views through the banner's view factory. It caches one
 * view per pager position, so instantiating the same position again reuses that view. Each new
 * view is tagged with its BannerItem and given the shared click listener. The image loader fills a
 * view only after it has been added to the container. Destroying a position removes its view and
 * passes it to the factory's recycleView, but the view stays in the cache until clearViews is
 * called.
 */
package com.evberio.banner;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

final class BannerPagerAdapter extends PagerAdapter {
	final BannerPagerView bannerView;
	SparseArray<View> views = new SparseArray<View>();
	/**
	 * getCount returns this value unchanged, and nothing in this class assigns it.
	 */
	int count;

	BannerPagerAdapter( BannerPagerView bannerView ) {
		super();
		this.bannerView = bannerView;
	}

	static void clearViews( BannerPagerAdapter adapter ) {
		adapter.views.clear();
	}

	@Override
	public final void destroyItem( ViewGroup container, int position, Object object ) {
		Log.i( BannerPagerView.TAG, "destroyItem item position:" + position );
		if ( BannerPagerView.isValidPosition( bannerView, position ) ) {
			View view = views.get( position );
			if ( view != null ) {
				container.removeView( view );
				BannerPagerView.toItemIndex( bannerView, position );
				bannerView.viewFactory.recycleView( view );
			}
		}
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object instantiateItem( ViewGroup container, int position ) {
		Log.i( BannerPagerView.TAG, "instantiateItem item position:" + position );
		View view = null;
		if ( BannerPagerView.isValidPosition( bannerView, position ) ) {
			int index = BannerPagerView.toItemIndex( bannerView, position );
			BannerItem item = bannerView.items.get( index );
			// The cache is keyed by pager position, not by item index, so two positions that map
			// to the same item each get their own view.
			view = views.get( position );
			if ( view == null ) {
				view = bannerView.viewFactory.createView( bannerView.getContext() );
				view.setTag( item );
				view.setOnClickListener( bannerView.itemClickListener );
				views.put( position, view );
			}
			// addView throws if the cached view still has a parent. In that case the error is
			// logged, the image is not reloaded, and the view is still returned.
			boolean added = false;
			try {
				container.addView( view );
				added = true;
			} catch ( Exception e ) {
				Log.e( BannerPagerView.TAG, "Banner view already exists parent", e);
			}
			if ( added ) {
				if ( bannerView.imageLoader != null ) {
					bannerView.imageLoader.displayBannerImage( bannerView.getContext(), view, item );
				}
			}
		}
		// For an invalid position, null is returned.
		return view;
	}

	@Override
	public final boolean isViewFromObject( View view, Object object ) {
		// instantiateItem returns the page view itself as the key, so the key and the view are
		// matched by identity.
		return view == object;
	}
}
