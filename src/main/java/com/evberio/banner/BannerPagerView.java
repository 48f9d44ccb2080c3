package com.evberio.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless, auto-scrolling banner. The pager holds LOOP_BLOCKS copies of the item list and is moved
 * back into the middle copy whenever it comes to rest, so it can always scroll both ways. Dots at
 * the bottom mark the current item.
 */
public class BannerPagerView extends FrameLayout {

	static final String TAG = BannerPagerView.class.getSimpleName();

	/**
	 * Message of BannerLoopHandler's auto-scroll tick.
	 */
	static final int MSG_LOOP = 4096;

	private static final int LOOP_BLOCKS = 3;

	private static final long DEFAULT_LOOP_DELAY = 5000L;

	final List<BannerItem> items = new ArrayList<BannerItem>();

	final View.OnClickListener itemClickListener = new BannerItemClickListener( this );

	LoopViewPager viewPager;

	BannerViewFactory viewFactory = new DefaultBannerViewFactory();

	BannerImageLoader imageLoader;

	BannerClickCallback clickCallback;

	/**
	 * Time between two auto-scroll ticks, in ms.
	 */
	long loopDelay = DEFAULT_LOOP_DELAY;

	/**
	 * Set by pause and destroy; no tick scrolls while it is set.
	 */
	boolean paused;

	private BannerPagerAdapter adapter;

	private BannerLoopHandler loopHandler;

	private int indicatorIndex;

	private final Paint indicatorPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

	private float indicatorRadius;

	private float indicatorSpacing;

	private float indicatorBottom;

	public BannerPagerView( Context context ) {
		super( context );
		init( context );
	}

	public BannerPagerView( Context context, AttributeSet attrs ) {
		super( context, attrs );
		init( context );
	}

	public BannerPagerView( Context context, AttributeSet attrs, int defStyleAttr ) {
		super( context, attrs, defStyleAttr );
		init( context );
	}

	private void init( Context context ) {
		viewPager = new LoopViewPager( context );
		addView( viewPager, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		adapter = new BannerPagerAdapter( this );
		viewPager.setPageListener( new BannerPageChangeListener( this ) );
		loopHandler = new BannerLoopHandler( this, Looper.getMainLooper() );

		final float density = context.getResources().getDisplayMetrics().density;
		indicatorRadius = 3 * density;
		indicatorSpacing = 12 * density;
		indicatorBottom = 10 * density;
	}

	public void setImageLoader( BannerImageLoader imageLoader ) {
		this.imageLoader = imageLoader;
	}

	public void setOnBannerClickListener( BannerClickCallback callback ) {
		this.clickCallback = callback;
	}

	/**
	 * Replaces the shown items and starts again at the first one. Null or empty leaves the banner
	 * blank.
	 */
	public void setBanner( List<BannerItem> banners ) {
		stopLoop();
		// Old pages are destroyed while their positions still map to the old items.
		viewPager.setAdapter( null );
		BannerPagerAdapter.clearViews( adapter );
		items.clear();
		if ( banners != null ) {
			items.addAll( banners );
		}
		final int size = items.size();
		adapter.count = size > 1 ? size * LOOP_BLOCKS : size;
		viewPager.setAdapter( adapter );
		if ( size > 0 ) {
			viewPager.scrollToItem( size > 1 ? size : 0, false );
			onRealPageSelected( this, 0 );
			setBannerTitle( 0 );
		}
		invalidate();
		startLoop();
	}

	public void pause() {
		paused = true;
		stopLoop();
	}

	public void resume() {
		paused = false;
		startLoop();
	}

	/**
	 * Stops the loop for good and drops every page view.
	 */
	public void destroy() {
		paused = true;
		loopHandler.removeCallbacksAndMessages( null );
		viewPager.setAdapter( null );
		BannerPagerAdapter.clearViews( adapter );
	}

	final boolean canAutoScroll() {
		return items.size() > 1 && viewPager.getAdapter() == adapter;
	}

	/**
	 * The title goes to the pager's content description, so accessibility reads it out.
	 */
	final void setBannerTitle( int index ) {
		if ( index >= 0 && index < items.size() ) {
			viewPager.setContentDescription( items.get( index ).getTitle() );
		}
	}

	private void startLoop() {
		loopHandler.removeMessages( MSG_LOOP );
		if ( !paused && canAutoScroll() ) {
			loopHandler.sendEmptyMessageDelayed( MSG_LOOP, loopDelay );
		}
	}

	private void stopLoop() {
		loopHandler.removeMessages( MSG_LOOP );
	}

	/**
	 * Moves a pager at rest in the first or last copy to the same item in the middle copy.
	 */
	private void recenter() {
		final int size = items.size();
		if ( size > 1 ) {
			final int current = viewPager.getCurrentItem();
			if ( current < size || current >= size * 2 ) {
				viewPager.scrollToItem( size + current % size, false );
			}
		}
	}

	static boolean isValidPosition( BannerPagerView view, int position ) {
		return !view.items.isEmpty() && position >= 0 && position < view.adapter.getCount();
	}

	static int toItemIndex( BannerPagerView view, int position ) {
		final int size = view.items.size();
		return size == 0 ? 0 : position % size;
	}

	static void onRealPageSelected( BannerPagerView view, int index ) {
		if ( view.indicatorIndex != index ) {
			view.indicatorIndex = index;
			view.invalidate();
		}
	}

	/**
	 * While dragging, the dot follows the page that covers most of the banner.
	 */
	static void dispatchPageScrolled( BannerPagerView view, int position, float positionOffset, int positionOffsetPixels ) {
		if ( isValidPosition( view, position ) ) {
			final int index = ( toItemIndex( view, position ) + ( positionOffset >= 0.5f ? 1 : 0 ) ) % view.items.size();
			onRealPageSelected( view, index );
		}
	}

	/**
	 * A drag stops the loop; once the pager is at rest it is recentered and the loop restarts.
	 */
	static void dispatchScrollStateChanged( BannerPagerView view, int state ) {
		if ( state == LoopViewPager.SCROLL_STATE_DRAGGING ) {
			view.stopLoop();
		} else if ( state == LoopViewPager.SCROLL_STATE_IDLE ) {
			view.recenter();
			view.startLoop();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startLoop();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopLoop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw( Canvas canvas ) {
		super.dispatchDraw( canvas );
		final int size = items.size();
		if ( size <= 1 ) {
			return;
		}
		final float cy = getHeight() - indicatorBottom - indicatorRadius;
		final float startX = ( getWidth() - indicatorSpacing * ( size - 1 ) ) / 2f;
		for ( int i = 0; i < size; i++ ) {
			indicatorPaint.setColor( i == indicatorIndex ? 0xFFFFFFFF : 0x80FFFFFF );
			canvas.drawCircle( startX + i * indicatorSpacing, cy, indicatorRadius, indicatorPaint );
		}
	}
}
