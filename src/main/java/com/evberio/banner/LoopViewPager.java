/*
 * Lays out adapter pages side by side, one client width apart, and moves between them by changing
 * the view's own horizontal scroll offset, so page N sits at scrollX = clientWidth * N. populate
 * keeps PageInfo entries for the pages around currentIndex, sorted by position; onMeasure calls
 * it, and onLayout places each page by its offset. Before the first layout, a position change only
 * records currentIndex, and onLayout then jumps to it. A drag moves the scroll offset within the
 * kept pages; on release a target page is chosen and reached through setCurrentItemInternal, which
 * setCurrentItem, scrollToItem and state restore also use. Scroll progress, selection and state
 * changes go to the page listener, and decor children are shifted on each scroll so they stay in
 * place.
 */
package com.evberio.banner;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Compact horizontal pager for full-width pages. Pages come from a PagerAdapter and are kept only
 * around the current position. Positions are raw adapter positions; the looping itself (a count
 * larger than the item list) is up to the adapter and BannerPagerView.
 */
public class LoopViewPager extends ViewGroup {

	/**
	 * States passed to the listener's onPageScrollStateChanged; setScrollState reports only real
	 * changes.
	 */
	public static final int SCROLL_STATE_IDLE = 0;

	public static final int SCROLL_STATE_DRAGGING = 1;

	public static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * Pages kept on each side of the current one.
	 */
	private static final int OFFSCREEN_PAGES = 1;

	/**
	 * Upper bound in milliseconds on a settle, applied in smoothScrollTo after the velocity- or
	 * distance-based duration is computed.
	 */
	private static final int MAX_SETTLE_DURATION = 600;

	/**
	 * Scaled by display density in init into pixels per second, the unit the velocity tracker is
	 * asked for in onTouchEvent.
	 */
	private static final int MIN_FLING_VELOCITY = 400; // dips

	/**
	 * Scaled in init; at density 2 a fling needs the finger to end more than 50 px from where it
	 * went down.
	 */
	private static final int MIN_FLING_DISTANCE = 25; // dips

	/**
	 * Stored in activePointerId by resetTouch when no finger is tracked.
	 */
	private static final int INVALID_POINTER = -1;

	/**
	 * Re-sorted by adapter position at the end of each populate, so the first and last entries are
	 * the leftmost and rightmost kept pages; performDrag and determineTargetPage take their bounds
	 * from them.
	 */
	private final ArrayList<PageInfo> pages = new ArrayList<PageInfo>();

	/**
	 * Sorts pages in populate.
	 */
	private final ItemPositionComparator pageComparator = new ItemPositionComparator();

	/**
	 * Orders drawingOrderedChildren in getChildDrawingOrder.
	 */
	private final ChildOrderComparator childComparator = new ChildOrderComparator();

	/**
	 * Child draw order, rebuilt only when drawingOrderDirty is set or the child count no longer
	 * matches.
	 */
	private final ArrayList<View> drawingOrderedChildren = new ArrayList<View>();

	/**
	 * Set by populate and by each child add or remove; cleared once getChildDrawingOrder re-sorts.
	 */
	private boolean drawingOrderDirty = true;

	/**
	 * Run at once or posted for the next animation frame by completeScroll; onDetachedFromWindow
	 * removes a pending post.
	 */
	private final Runnable endScrollRunnable = new AutoScrollRunnable( this );

	private PagerAdapter adapter;

	/**
	 * Created once and reused for every later adapter; setAdapter unregisters it from the old
	 * adapter first.
	 */
	private BannerDataObserver dataObserver;

	/**
	 * Read by the accessibility delegate; follows the adapter's count.
	 */
	ItemCountSource countSource;

	/**
	 * Raw position of the current page.
	 */
	int currentIndex;

	/**
	 * -1 means no saved state is waiting; otherwise this and the two fields below hold state
	 * restored before an adapter existed, which setAdapter applies and then clears.
	 */
	private int restoredPosition = -1;

	private Parcelable restoredAdapterState;

	private ClassLoader restoredClassLoader;

	/**
	 * Settles after touch and accessibility steps; loopScroller runs scrollToItem with its own,
	 * slower duration.
	 */
	private Scroller scroller;

	/**
	 * Passed only by scrollToItem.
	 */
	private BannerScroller loopScroller;

	/**
	 * The scroller of the latest settle. computeScroll, completeScroll, touch handling, resizing
	 * and detach all query this one, and smoothScrollTo aborts it before switching to another.
	 */
	private Scroller activeScroller;

	/**
	 * Gets page scrolled, selected and scroll state callbacks; may be null.
	 */
	private BannerPageListener pageListener;

	private int scrollState = SCROLL_STATE_IDLE;

	/**
	 * Mirrors whether child drawing caches are on, so setScrollingCacheEnabled walks the children
	 * only on a change and addView can enable caching on a child added mid-scroll.
	 */
	private boolean scrollingCacheEnabled;

	/**
	 * True only while onMeasure runs populate, so children the adapter adds or removes then use
	 * the in-layout add and remove calls.
	 */
	private boolean inLayout;

	/**
	 * Set on attach and by setAdapter; onLayout clears it after jumping to currentIndex.
	 */
	private boolean firstLayout = true;

	/**
	 * Cleared by resetTouch; once set, onInterceptTouchEvent claims every further event of the
	 * gesture.
	 */
	private boolean isBeingDragged;

	/**
	 * Set when vertical travel passes the slop before a drag starts; interception then stays off
	 * until the gesture ends.
	 */
	private boolean isUnableToDrag;

	/**
	 * Platform paging slop, in pixels.
	 */
	private int touchSlop;

	/**
	 * X the next drag step is measured from; performDrag advances it each move and keeps the
	 * fraction of a pixel the scroll dropped.
	 */
	private float lastMotionX;

	/**
	 * Down position of the gesture; startDragIfNeeded measures vertical travel from
	 * initialMotionY.
	 */
	private float initialMotionX;

	private float initialMotionY;

	/**
	 * Id of the finger being followed; lookups give index -1 once it is gone, and the move
	 * handlers then skip the event.
	 */
	private int activePointerId = INVALID_POINTER;

	/**
	 * Obtained lazily in addMovement and recycled in resetTouch.
	 */
	private VelocityTracker velocityTracker;

	private int minimumVelocity;

	/**
	 * Cap passed to computeCurrentVelocity on release.
	 */
	private int maximumVelocity;

	private int flingDistance;

	public LoopViewPager( Context context ) {
		super( context );
		// Both constructors share the same setup.
		init();
	}

	public LoopViewPager( Context context, AttributeSet attrs ) {
		super( context, attrs );
		init();
	}

	private void init() {
		// ViewGroup sets the no-draw flag by default; clearing it lets this view's drawing run.
		setWillNotDraw( false );
		setDescendantFocusability( FOCUS_AFTER_DESCENDANTS );
		setFocusable( true );
		// Makes the platform consult getChildDrawingOrder for the order children are drawn.
		setChildrenDrawingOrderEnabled( true );
		final Context context = getContext();
		scroller = new Scroller( context, new DecelerateQuartInterpolator() );
		loopScroller = new BannerScroller( context );
		activeScroller = scroller;
		final ViewConfiguration configuration = ViewConfiguration.get( context );
		final float density = context.getResources().getDisplayMetrics().density;
		// At density 3 the lines below give minimumVelocity 1200 px/s and flingDistance 75 px.
		touchSlop = configuration.getScaledPagingTouchSlop();
		minimumVelocity = (int) ( MIN_FLING_VELOCITY * density );
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		flingDistance = (int) ( MIN_FLING_DISTANCE * density );
		ViewCompat.setAccessibilityDelegate( this, new BannerAccessibilityDelegate( this ) );
		// Only an unset importance is raised, so a value from the layout attributes, applied by
		// the super constructor, is kept.
		if ( ViewCompat.getImportantForAccessibility( this ) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO ) {
			ViewCompat.setImportantForAccessibility( this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES );
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A re-attach counts as a first layout, so the next onLayout jumps straight to
		// currentIndex.
		firstLayout = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// A posted end-of-scroll callback must not run once the view has left its window.
		removeCallbacks( endScrollRunnable );
		// A settle cut short by detaching ends on its target page.
		if ( !activeScroller.isFinished() ) {
			completeScroll( false );
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Drops every page of the old adapter. A null adapter leaves the pager empty.
	 */
	public void setAdapter( PagerAdapter newAdapter ) {
		// The old adapter's pages are destroyed in one startUpdate/finishUpdate batch; only
		// non-decor children are removed, and the pager returns to position 0 at scroll 0.
		if ( adapter != null ) {
			adapter.unregisterDataSetObserver( dataObserver );
			adapter.startUpdate( this );
			for ( PageInfo page : pages ) {
				adapter.destroyItem( this, page.position, page.item );
			}
			adapter.finishUpdate( this );
			pages.clear();
			removeNonDecorViews();
			currentIndex = 0;
			scrollTo( 0, 0 );
		}
		adapter = newAdapter;
		// Cleared first so a null adapter leaves no count source; otherwise a new one reads the
		// new adapter's count.
		countSource = null;
		if ( adapter != null ) {
			final PagerAdapter source = adapter;
			countSource = new ItemCountSource() {

				@Override
				public int getCount() {
					return source.getCount();
				}
			};
			if ( dataObserver == null ) {
				dataObserver = new BannerDataObserver( this );
			}
			adapter.registerDataSetObserver( dataObserver );
			// Pages are created at the next measure, around whatever position is set until then.
			firstLayout = true;
			// Applies state restored while no adapter was set. Because firstLayout was just set,
			// setCurrentItemInternal only records the position for onLayout; with an empty adapter
			// it returns early and the saved position is dropped with the fields below.
			if ( restoredPosition >= 0 ) {
				adapter.restoreState( restoredAdapterState, restoredClassLoader );
				setCurrentItemInternal( restoredPosition, false, true, 0, scroller );
				restoredPosition = -1;
				restoredAdapterState = null;
				restoredClassLoader = null;
			}
			requestLayout();
		}
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	void setPageListener( BannerPageListener listener ) {
		pageListener = listener;
	}

	public int getCurrentItem() {
		return currentIndex;
	}

	/**
	 * Smooth once the pager has been laid out.
	 */
	public void setCurrentItem( int item ) {
		// Before the first layout the move is instant: setCurrentItem(3) right after setAdapter
		// records 3 and onLayout scrolls to clientWidth * 3.
		setCurrentItemInternal( item, !firstLayout, false, 0, scroller );
	}

	/**
	 * Moves to a raw position; a smooth move uses the slower banner scroller.
	 */
	void scrollToItem( int item, boolean smoothScroll ) {
		setCurrentItemInternal( item, smoothScroll, false, 0, loopScroller );
	}

	/**
	 * Ends a finished scroll: the children's scrolling drawing caches are dropped and the pager
	 * reports idle.
	 */
	void clearCachedViews() {
		setScrollingCacheEnabled( false );
		setScrollState( SCROLL_STATE_IDLE );
	}

	/**
	 * Brings the kept pages in line with the current position.
	 */
	void rebuildPages() {
		populate();
	}

	/**
	 * The adapter's data changed: pages past the new count are dropped and the current position is
	 * kept within it.
	 */
	void onDataChanged() {
		// Pages at positions past the new count are destroyed before anything else.
		if ( adapter == null ) {
			return;
		}
		final int count = adapter.getCount();
		adapter.startUpdate( this );
		// Walks backward so removing an entry does not skip the next one.
		for ( int i = pages.size() - 1; i >= 0; i-- ) {
			PageInfo page = pages.get( i );
			if ( page.position >= count ) {
				adapter.destroyItem( this, page.position, page.item );
				pages.remove( i );
			}
		}
		adapter.finishUpdate( this );
		// Clamps into [0, count - 1]: currentIndex 7 with count 5 becomes 4 and is applied
		// immediately. With count 0 the result is 0.
		final int newIndex = Math.max( 0, Math.min( currentIndex, count - 1 ) );
		if ( newIndex != currentIndex ) {
			setCurrentItemInternal( newIndex, false, true, 0, scroller );
		} else {
			// Position unchanged: pages are refreshed in place.
			populate();
			requestLayout();
		}
	}

	private void setCurrentItemInternal( int item, boolean smoothScroll, boolean always, int velocity, Scroller useScroller ) {
		// Nothing to show: only drawing caches are dropped.
		if ( adapter == null || adapter.getCount() <= 0 ) {
			setScrollingCacheEnabled( false );
			return;
		}
		// Unchanged position with pages already built is a no-op unless always forces it, as on
		// touch release so a partly dragged page settles back.
		if ( !always && currentIndex == item && pages.size() != 0 ) {
			setScrollingCacheEnabled( false );
			return;
		}
		// Clamped target: 9 with count 4 becomes 3, and onPageSelected fires only when the clamped
		// value differs from the old index.
		item = Math.max( 0, Math.min( item, adapter.getCount() - 1 ) );
		final boolean dispatchSelected = currentIndex != item;
		if ( firstLayout ) {
			// Not laid out yet: onLayout scrolls to the page.
			currentIndex = item;
			if ( dispatchSelected && pageListener != null ) {
				pageListener.onPageSelected( item );
			}
			requestLayout();
		} else {
			currentIndex = item;
			// Pages are rebuilt around the new index before scrolling, so the target page exists
			// when the scroll reaches it.
			populate();
			scrollToPage( item, smoothScroll, velocity, dispatchSelected, useScroller );
		}
	}

	private void scrollToPage( int item, boolean smoothScroll, int velocity, boolean dispatchSelected, Scroller useScroller ) {
		// Page N sits N client widths from the left: a 1080 px client width and item 2 give destX
		// 2160.
		final int destX = getClientWidth() * item;
		if ( smoothScroll ) {
			smoothScrollTo( destX, velocity, useScroller );
			if ( dispatchSelected && pageListener != null ) {
				pageListener.onPageSelected( item );
			}
		} else {
			// For an instant move, selection is reported first, then any running settle is
			// finished synchronously so its end runs before the jump.
			if ( dispatchSelected && pageListener != null ) {
				pageListener.onPageSelected( item );
			}
			completeScroll( false );
			scrollTo( destX, 0 );
			pageScrolled( destX );
		}
	}

	private void smoothScrollTo( int x, int velocity, Scroller useScroller ) {
		// No children: nothing to animate.
		if ( getChildCount() == 0 ) {
			setScrollingCacheEnabled( false );
			return;
		}
		if ( !activeScroller.isFinished() ) {
			activeScroller.abortAnimation();
		}
		final int sx = getScrollX();
		final int dx = x - sx;
		// Already in place: the scroll ends at once, pages are refreshed and the state returns to
		// idle.
		if ( dx == 0 ) {
			completeScroll( false );
			populate();
			setScrollState( SCROLL_STATE_IDLE );
			return;
		}
		setScrollingCacheEnabled( true );
		setScrollState( SCROLL_STATE_SETTLING );
		final int width = Math.max( 1, getClientWidth() );
		int duration;
		velocity = Math.abs( velocity );
		// With a velocity, four times the time dx takes at that speed: 540 px at 2700 px/s gives
		// 800 ms, capped to 600. Without one, 100 ms plus 100 per page width: half a page gives
		// 150 ms, two pages 300 ms.
		if ( velocity > 0 ) {
			duration = 4 * Math.round( 1000 * Math.abs( (float) dx / velocity ) );
		} else {
			duration = (int) ( ( (float) Math.abs( dx ) / width + 1 ) * 100 );
		}
		duration = Math.min( duration, MAX_SETTLE_DURATION );
		// These flags make completeScroll run the end runnable even when the state is no longer
		// settling.
		for ( PageInfo page : pages ) {
			page.scrolling = true;
		}
		activeScroller = useScroller;
		activeScroller.startScroll( sx, 0, dx, 0, duration );
		// computeScroll runs on the next frame and steps the scroll.
		ViewCompat.postInvalidateOnAnimation( this );
	}

	/**
	 * Runs during drawing: while the active scroller runs it moves scrollX to the scroller's
	 * position and asks for another frame. Once it has finished, completeScroll(true) posts the
	 * end runnable rather than running it inside the draw; with no settle and no flagged page it
	 * does nothing, so idle draws cost little.
	 */
	@Override
	public void computeScroll() {
		if ( !activeScroller.isFinished() && activeScroller.computeScrollOffset() ) {
			final int oldX = getScrollX();
			final int x = activeScroller.getCurrX();
			if ( oldX != x ) {
				scrollTo( x, 0 );
				pageScrolled( x );
			}
			ViewCompat.postInvalidateOnAnimation( this );
			return;
		}
		completeScroll( true );
	}

	private void completeScroll( boolean postEvents ) {
		// A settle still marked as running is jumped to its final x before the end handling.
		boolean needPopulate = scrollState == SCROLL_STATE_SETTLING;
		if ( needPopulate ) {
			// abortAnimation moves the scroller to its final position.
			activeScroller.abortAnimation();
			final int oldX = getScrollX();
			final int x = activeScroller.getCurrX();
			if ( oldX != x ) {
				scrollTo( x, 0 );
				pageScrolled( x );
			}
		}
		for ( PageInfo page : pages ) {
			if ( page.scrolling ) {
				needPopulate = true;
				page.scrolling = false;
			}
		}
		// Only a settle or a page still flagged as scrolling triggers the end runnable; postEvents
		// defers it to the next animation frame.
		if ( needPopulate ) {
			if ( postEvents ) {
				ViewCompat.postOnAnimation( this, endScrollRunnable );
			} else {
				endScrollRunnable.run();
			}
		}
	}

	private boolean pageScrolled( int xpos ) {
		final int width = getClientWidth();
		if ( pages.isEmpty() || width <= 0 ) {
			return false;
		}
		// Splits x into page and fraction: width 1000 and xpos 2350 give position 2, offsetPixels
		// 350, offset 0.35; xpos -200 floors to position -1 with offset 0.8.
		final int position = (int) Math.floor( (float) xpos / width );
		final int offsetPixels = xpos - position * width;
		final float offset = (float) offsetPixels / width;
		// Decor views stay put while the pages scroll under them.
		final int decorLeft = getScrollX() + getPaddingLeft();
		// Each decor child is moved by the gap between its left edge and the visible left edge.
		for ( int i = 0; i < getChildCount(); i++ ) {
			final View child = getChildAt( i );
			if ( ( (LayoutParams) child.getLayoutParams() ).isDecor ) {
				child.offsetLeftAndRight( decorLeft - child.getLeft() );
			}
		}
		if ( pageListener != null ) {
			pageListener.onPageScrolled( position, offset, offsetPixels );
		}
		return true;
	}

	private void setScrollState( int newState ) {
		if ( scrollState == newState ) {
			return;
		}
		scrollState = newState;
		if ( pageListener != null ) {
			pageListener.onPageScrollStateChanged( newState );
		}
	}

	@SuppressWarnings( "deprecation" )
	private void setScrollingCacheEnabled( boolean enabled ) {
		// GONE children are skipped; the flag change alone decides whether any child is touched.
		if ( scrollingCacheEnabled != enabled ) {
			scrollingCacheEnabled = enabled;
			for ( int i = 0; i < getChildCount(); i++ ) {
				final View child = getChildAt( i );
				if ( child.getVisibility() != GONE ) {
					child.setDrawingCacheEnabled( enabled );
				}
			}
		}
	}

	/**
	 * Creates the pages within OFFSCREEN_PAGES of the current one and destroys the others.
	 */
	void populate() {
		if ( adapter == null ) {
			return;
		}
		final int count = adapter.getCount();
		adapter.startUpdate( this );
		// The window is clamped to the adapter: with one offscreen page, current 0 and count 5
		// keep 0..1, current 4 keeps 3..4, and count 0 keeps nothing. Pages outside are destroyed,
		// missing ones instantiated, all in one update batch.
		final int start = Math.max( 0, currentIndex - OFFSCREEN_PAGES );
		final int end = Math.min( count - 1, currentIndex + OFFSCREEN_PAGES );
		for ( int i = pages.size() - 1; i >= 0; i-- ) {
			PageInfo page = pages.get( i );
			if ( page.position < start || page.position > end ) {
				adapter.destroyItem( this, page.position, page.item );
				pages.remove( i );
			}
		}
		for ( int position = start; position <= end; position++ ) {
			if ( infoForPosition( position ) == null ) {
				// A null item from the adapter gets no PageInfo.
				Object item = adapter.instantiateItem( this, position );
				if ( item != null ) {
					PageInfo page = new PageInfo();
					page.position = position;
					page.item = item;
					page.widthFactor = 1f;
					// Offset equals position, so onLayout places page N N widths from the left.
					page.offset = position;
					pages.add( page );
				}
			}
		}
		Collections.sort( pages, pageComparator );
		PageInfo current = infoForPosition( currentIndex );
		// setPrimaryItem receives null when the current page could not be created.
		adapter.setPrimaryItem( this, currentIndex, current != null ? current.item : null );
		adapter.finishUpdate( this );

		// Copies each kept page's position and width into the LayoutParams of the child the
		// adapter says belongs to it, and records the child's index; decor children and children
		// with no kept page are left as they are.
		for ( int i = 0; i < getChildCount(); i++ ) {
			final View child = getChildAt( i );
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if ( !lp.isDecor ) {
				PageInfo page = infoForChild( child );
				if ( page != null ) {
					lp.position = page.position;
					lp.widthFactor = page.widthFactor;
					page.index = i;
				}
			}
		}
		// Children may have changed, so the draw order is rebuilt on the next draw.
		drawingOrderDirty = true;
	}

	private PageInfo infoForPosition( int position ) {
		for ( PageInfo page : pages ) {
			if ( page.position == position ) {
				return page;
			}
		}
		return null;
	}

	/**
	 * Matching goes through the adapter's isViewFromObject; null for decor children or views no
	 * kept page owns.
	 */
	private PageInfo infoForChild( View child ) {
		for ( PageInfo page : pages ) {
			if ( adapter.isViewFromObject( child, page.item ) ) {
				return page;
			}
		}
		return null;
	}

	private void removeNonDecorViews() {
		// Walks backward so removing a child does not shift the ones still to check.
		for ( int i = getChildCount() - 1; i >= 0; i-- ) {
			final View child = getChildAt( i );
			if ( !( (LayoutParams) child.getLayoutParams() ).isDecor ) {
				removeViewAt( i );
			}
		}
	}

	/**
	 * Called for each draw slot i: the sorted list is built on the first call after a change and
	 * reused for the rest, mapping slot i to the child's real index; a child no longer found falls
	 * back to i.
	 */
	@Override
	protected int getChildDrawingOrder( int childCount, int i ) {
		if ( drawingOrderDirty || drawingOrderedChildren.size() != childCount ) {
			drawingOrderedChildren.clear();
			for ( int c = 0; c < childCount; c++ ) {
				drawingOrderedChildren.add( getChildAt( c ) );
			}
			Collections.sort( drawingOrderedChildren, childComparator );
			drawingOrderDirty = false;
		}
		final int index = indexOfChild( drawingOrderedChildren.get( i ) );
		return index >= 0 ? index : i;
	}

	@Override
	public void onViewAdded( View child ) {
		super.onViewAdded( child );
		drawingOrderDirty = true;
	}

	@Override
	public void onViewRemoved( View child ) {
		super.onViewRemoved( child );
		drawingOrderDirty = true;
	}

	@Override
	public void addView( View child, int index, ViewGroup.LayoutParams params ) {
		// Params of another type are replaced by fresh defaults, dropping their sizes.
		if ( !checkLayoutParams( params ) ) {
			params = generateLayoutParams( params );
		}
		// During populate in onMeasure a child joins without a layout request and is marked
		// needsMeasure so it is measured before being placed.
		if ( inLayout ) {
			( (LayoutParams) params ).needsMeasure = true;
			addViewInLayout( child, index, params );
		} else {
			super.addView( child, index, params );
		}
		// A child added while a scroll runs joins the drawing-cache state of the others.
		if ( scrollingCacheEnabled && child.getVisibility() != GONE ) {
			setChildDrawingCache( child );
		}
	}

	@SuppressWarnings( "deprecation" )
	private void setChildDrawingCache( View child ) {
		child.setDrawingCacheEnabled( true );
	}

	@Override
	public void removeView( View view ) {
		if ( inLayout ) {
			removeViewInLayout( view );
		} else {
			super.removeView( view );
		}
	}

	/**
	 * Measured width minus horizontal padding; 0 before the first measure.
	 */
	private int getClientWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		// Takes whatever the parent offers: the spec size, or 0 when unspecified; children do not
		// size the pager.
		setMeasuredDimension( getDefaultSize( 0, widthMeasureSpec ), getDefaultSize( 0, heightMeasureSpec ) );
		// populate runs inside the measure pass so children it adds use the in-layout add path.
		inLayout = true;
		populate();
		inLayout = false;

		final int width = getClientWidth();
		final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		final int heightSpec = MeasureSpec.makeMeasureSpec( Math.max( 0, height ), MeasureSpec.EXACTLY );
		for ( int i = 0; i < getChildCount(); i++ ) {
			final View child = getChildAt( i );
			if ( child.getVisibility() != GONE ) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// Pages get client width times widthFactor and decor children the full client
				// width, both exactly, at the full client height.
				final int childWidth = lp.isDecor ? width : (int) ( width * lp.widthFactor );
				child.measure( MeasureSpec.makeMeasureSpec( Math.max( 0, childWidth ), MeasureSpec.EXACTLY ), heightSpec );
				lp.needsMeasure = false;
			}
		}
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		// Keeps the current page aligned after a width change: with no padding, going from 1080 to
		// 2160 at page 3 moves scrollX from 3240 to 6480.
		if ( w != oldw ) {
			// Keeps the current page in view at the new width.
			if ( !activeScroller.isFinished() ) {
				completeScroll( false );
			}
			final int destX = ( w - getPaddingLeft() - getPaddingRight() ) * currentIndex;
			scrollTo( destX, getScrollY() );
			pageScrolled( destX );
		}
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b ) {
		// Non-decor children with no kept page are skipped and keep their old position.
		final int width = getClientWidth();
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		for ( int i = 0; i < getChildCount(); i++ ) {
			final View child = getChildAt( i );
			if ( child.getVisibility() == GONE ) {
				continue;
			}
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A child added during the layout pass is measured here before being placed.
			if ( lp.needsMeasure ) {
				final int height = b - t - paddingTop - getPaddingBottom();
				child.measure( MeasureSpec.makeMeasureSpec( (int) ( width * lp.widthFactor ), MeasureSpec.EXACTLY ),
						MeasureSpec.makeMeasureSpec( Math.max( 0, height ), MeasureSpec.EXACTLY ) );
				lp.needsMeasure = false;
			}
			int left;
			if ( lp.isDecor ) {
				left = getScrollX() + paddingLeft;
			} else {
				PageInfo page = infoForChild( child );
				if ( page == null ) {
					continue;
				}
				left = paddingLeft + (int) ( width * page.offset );
			}
			child.layout( left, paddingTop, left + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight() );
		}
		// First layout after attach or setAdapter: jumps straight to the recorded page.
		if ( firstLayout ) {
			firstLayout = false;
			final int destX = width * currentIndex;
			scrollTo( destX, 0 );
			pageScrolled( destX );
		}
	}

	/**
	 * Checks against the adapter's whole range, not only kept pages: with count 5 and width 1000,
	 * scrolling right is possible while scrollX < 4000; direction 0 gives false.
	 */
	@Override
	public boolean canScrollHorizontally( int direction ) {
		if ( adapter == null ) {
			return false;
		}
		final int scrollX = getScrollX();
		if ( direction < 0 ) {
			return scrollX > 0;
		} else if ( direction > 0 ) {
			return scrollX < getClientWidth() * ( adapter.getCount() - 1 );
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev ) {
		final int action = ev.getActionMasked();
		// Up and cancel end the gesture and clear touch state.
		if ( action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP ) {
			resetTouch();
			return false;
		}
		if ( action != MotionEvent.ACTION_DOWN ) {
			if ( isBeingDragged ) {
				return true;
			}
			if ( isUnableToDrag ) {
				return false;
			}
		}
		switch ( action ) {
			case MotionEvent.ACTION_DOWN :
				// A down starts fresh tracking and lets a new gesture drag again.
				lastMotionX = initialMotionX = ev.getX();
				initialMotionY = ev.getY();
				activePointerId = ev.getPointerId( 0 );
				isUnableToDrag = false;
				// Advances the scroller so getCurrX is current before judging the settle.
				activeScroller.computeScrollOffset();
				// A settle with more than the slop still to go is caught mid-flight and becomes a
				// drag at once; a nearly finished one is completed so the touch starts on a
				// resting page.
				if ( scrollState == SCROLL_STATE_SETTLING
						&& Math.abs( activeScroller.getFinalX() - activeScroller.getCurrX() ) > touchSlop ) {
					// Catches a settling page.
					activeScroller.abortAnimation();
					populate();
					isBeingDragged = true;
					requestParentDisallowInterceptTouchEvent( true );
					setScrollState( SCROLL_STATE_DRAGGING );
				} else {
					completeScroll( false );
					isBeingDragged = false;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				final int pointerIndex = ev.findPointerIndex( activePointerId );
				if ( pointerIndex < 0 ) {
					break;
				}
				final float x = ev.getX( pointerIndex );
				// Once the move passes the drag test the page follows the finger from this event
				// on, and returning true takes the gesture from the children.
				if ( startDragIfNeeded( x, ev.getY( pointerIndex ) ) ) {
					performDrag( x );
				}
				break;
			case MotionEvent.ACTION_POINTER_UP :
				onSecondaryPointerUp( ev );
				break;
		}
		// Every intercepted event feeds the velocity tracker, so release velocity is right when
		// onTouchEvent takes over.
		addMovement( ev );
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev ) {
		// Downs flagged as touching a screen edge are ignored.
		if ( ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0 ) {
			return false;
		}
		if ( adapter == null || adapter.getCount() == 0 ) {
			return false;
		}
		addMovement( ev );
		switch ( ev.getActionMasked() ) {
			case MotionEvent.ACTION_DOWN :
				// Stops the scroller without moving the view, so a drag starts from the current
				// scrollX.
				activeScroller.abortAnimation();
				populate();
				lastMotionX = initialMotionX = ev.getX();
				initialMotionY = ev.getY();
				activePointerId = ev.getPointerId( 0 );
				break;
			case MotionEvent.ACTION_MOVE : {
				final int pointerIndex = ev.findPointerIndex( activePointerId );
				if ( pointerIndex < 0 ) {
					break;
				}
				final float x = ev.getX( pointerIndex );
				// Lets the pager start a drag itself when no child took the down.
				if ( isBeingDragged || startDragIfNeeded( x, ev.getY( pointerIndex ) ) ) {
					performDrag( x );
				}
				break;
			}
			case MotionEvent.ACTION_UP :
				if ( isBeingDragged ) {
					// Velocity in pixels per second, capped at maximumVelocity.
					velocityTracker.computeCurrentVelocity( 1000, maximumVelocity );
					final int initialVelocity = (int) velocityTracker.getXVelocity( activePointerId );
					final int width = Math.max( 1, getClientWidth() );
					final int scrollX = getScrollX();
					// Same split as pageScrolled: the page at the left edge and the fraction
					// scrolled past it.
					final int currentPage = (int) Math.floor( (float) scrollX / width );
					final float pageOffset = (float) ( scrollX - currentPage * width ) / width;
					final int pointerIndex = ev.findPointerIndex( activePointerId );
					// Falls back to the last known x when the tracked finger is no longer in the
					// event.
					final float x = pointerIndex >= 0 ? ev.getX( pointerIndex ) : lastMotionX;
					final int totalDelta = (int) ( x - initialMotionX );
					final int nextPage = determineTargetPage( currentPage, pageOffset, initialVelocity, totalDelta );
					// always is true so a release on the same page still settles back, at the
					// fling's speed.
					setCurrentItemInternal( nextPage, true, true, initialVelocity, scroller );
					resetTouch();
				}
				break;
			case MotionEvent.ACTION_CANCEL :
				if ( isBeingDragged ) {
					// A cancelled drag settles back to the current page.
					setCurrentItemInternal( currentIndex, true, true, 0, scroller );
					resetTouch();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN : {
				// The newest finger takes over tracking.
				final int index = ev.getActionIndex();
				lastMotionX = ev.getX( index );
				activePointerId = ev.getPointerId( index );
				break;
			}
			case MotionEvent.ACTION_POINTER_UP :
				onSecondaryPointerUp( ev );
				// Reads the x of whichever finger is tracked after the lift.
				final int pointerIndex = ev.findPointerIndex( activePointerId );
				if ( pointerIndex >= 0 ) {
					lastMotionX = ev.getX( pointerIndex );
				}
				break;
		}
		return true;
	}

	/**
	 * Starts a drag once the finger moved past the slop, mostly sideways.
	 */
	private boolean startDragIfNeeded( float x, float y ) {
		// A drag needs horizontal travel past the slop and more than twice the vertical travel:
		// with slop 16, dx 30 and dy 10 starts one; dx 30 and dy 20 does not, and since dy passed
		// the slop the gesture is ruled not draggable.
		final float dx = x - lastMotionX;
		final float xDiff = Math.abs( dx );
		final float yDiff = Math.abs( y - initialMotionY );
		if ( xDiff > touchSlop && xDiff * 0.5f > yDiff ) {
			isBeingDragged = true;
			requestParentDisallowInterceptTouchEvent( true );
			setScrollState( SCROLL_STATE_DRAGGING );
			// Places the reference one slop past the down point in the direction of travel, so the
			// page moves only by the distance beyond the slop and does not jump.
			lastMotionX = dx > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
			setScrollingCacheEnabled( true );
		} else if ( yDiff > touchSlop ) {
			isUnableToDrag = true;
		}
		return isBeingDragged;
	}

	/**
	 * Drags within the pages that are currently kept.
	 */
	private void performDrag( float x ) {
		// A finger moving left gives a positive delta, scrolling toward higher pages.
		final float deltaX = lastMotionX - x;
		lastMotionX = x;
		if ( pages.isEmpty() ) {
			return;
		}
		final int width = getClientWidth();
		final float leftBound = width * pages.get( 0 ).offset;
		final float rightBound = width * pages.get( pages.size() - 1 ).offset;
		float scrollX = getScrollX() + deltaX;
		// Clamped to the first and last kept page offsets: with pages 2..4 and width 1000, scrollX
		// stays within 2000..4000.
		scrollX = Math.max( leftBound, Math.min( scrollX, rightBound ) );
		// Keeps the dropped fraction: scrollX 2450.7 is applied as 2450, and the 0.7 is added to
		// lastMotionX so the next delta includes it.
		lastMotionX += scrollX - (int) scrollX;
		scrollTo( (int) scrollX, getScrollY() );
		pageScrolled( (int) scrollX );
	}

	/**
	 * A fling moves by travel and speed: positive velocity (finger moving right) picks
	 * currentPage, negative picks currentPage + 1. Otherwise the new page must show at least 60%:
	 * going forward from 2, offset 0.65 gives 2 + (int) 1.05 = 3 and 0.55 stays 2; going back from
	 * 3 with currentPage 2, offset 0.45 gives (int) 1.05 = 1, so 3, while 0.35 gives 2.
	 */
	private int determineTargetPage( int currentPage, float pageOffset, int velocity, int deltaX ) {
		int targetPage;
		if ( Math.abs( deltaX ) > flingDistance && Math.abs( velocity ) > minimumVelocity ) {
			targetPage = velocity > 0 ? currentPage : currentPage + 1;
		} else {
			final float truncator = currentPage >= currentIndex ? 0.4f : 0.6f;
			targetPage = currentPage + (int) ( pageOffset + truncator );
		}
		if ( !pages.isEmpty() ) {
			// The target cannot leave the kept pages.
			targetPage = Math.max( pages.get( 0 ).position, Math.min( targetPage, pages.get( pages.size() - 1 ).position ) );
		}
		return targetPage;
	}

	private void onSecondaryPointerUp( MotionEvent ev ) {
		// When the tracked finger lifts, tracking moves to index 0, or to 1 if index 0 lifted, and
		// the velocity history is cleared so the switch does not read as a jump.
		final int pointerIndex = ev.getActionIndex();
		if ( ev.getPointerId( pointerIndex ) == activePointerId ) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastMotionX = ev.getX( newPointerIndex );
			activePointerId = ev.getPointerId( newPointerIndex );
			if ( velocityTracker != null ) {
				velocityTracker.clear();
			}
		}
	}

	private void addMovement( MotionEvent ev ) {
		// Obtained on first use after each reset.
		if ( velocityTracker == null ) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement( ev );
	}

	private void resetTouch() {
		isBeingDragged = false;
		isUnableToDrag = false;
		activePointerId = INVALID_POINTER;
		// Recycled so the next gesture obtains a new tracker.
		if ( velocityTracker != null ) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Stops a scrolling parent from taking the gesture once this pager is dragging.
	 */
	private void requestParentDisallowInterceptTouchEvent( boolean disallowIntercept ) {
		final ViewParent parent = getParent();
		if ( parent != null ) {
			parent.requestDisallowInterceptTouchEvent( disallowIntercept );
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		BannerSavedState state = new BannerSavedState( super.onSaveInstanceState() );
		state.position = currentIndex;
		// Adapter state is saved only when an adapter is set.
		if ( adapter != null ) {
			state.adapterState = adapter.saveState();
		}
		return state;
	}

	@Override
	public void onRestoreInstanceState( Parcelable state ) {
		// State of another type goes straight to the superclass.
		if ( !( state instanceof BannerSavedState ) ) {
			super.onRestoreInstanceState( state );
			return;
		}
		BannerSavedState ss = (BannerSavedState) state;
		super.onRestoreInstanceState( ss.getSuperState() );
		// With an adapter the position is applied now (only recorded if not yet laid out);
		// otherwise it waits for setAdapter.
		if ( adapter != null ) {
			adapter.restoreState( ss.adapterState, ss.loader );
			setCurrentItemInternal( ss.position, false, true, 0, scroller );
		} else {
			restoredPosition = ss.position;
			restoredAdapterState = ss.adapterState;
			restoredClassLoader = ss.loader;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams( ViewGroup.LayoutParams p ) {
		return generateDefaultLayoutParams();
	}

	/**
	 * Only this class's params are accepted; addView converts others.
	 */
	@Override
	protected boolean checkLayoutParams( ViewGroup.LayoutParams p ) {
		return p instanceof LayoutParams && super.checkLayoutParams( p );
	}

	/**
	 * Params built from layout XML attributes.
	 */
	@Override
	public ViewGroup.LayoutParams generateLayoutParams( AttributeSet attrs ) {
		return new LayoutParams( getContext(), attrs );
	}

	/**
	 * Pages fill the pager. A decor child stays in place over the pages and is drawn after them.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * Decor children survive setAdapter, are measured at full client width and are laid out at
		 * the current scroll position instead of at a page offset.
		 */
		public boolean isDecor;

		/**
		 * Raw adapter position of the page this child shows.
		 */
		int position;

		/**
		 * Multiplier on client width for the child's measured size; populate sets it from its
		 * PageInfo.
		 */
		float widthFactor = 1f;

		/**
		 * Set for children added during layout; cleared once measured in onMeasure or onLayout.
		 */
		boolean needsMeasure;

		/**
		 * Defaults fill the parent in both directions, with isDecor false.
		 */
		public LayoutParams() {
			super( MATCH_PARENT, MATCH_PARENT );
		}

		public LayoutParams( Context context, AttributeSet attrs ) {
			super( context, attrs );
		}
	}
}
