// Stand-in for MuPDF's ReaderView: an AdapterView that shows one adapter view (page) at a time, full
// size, and pages by horizontal drag, fling or setDisplayedViewIndex. The current page and its two
// neighbours are its children.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Pages here can't be zoomed, because no pinch gesture is handled. MuPDF's ReaderView scales the
 * current page with a pinch.
 */
public class ReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener, Runnable {

    /** Page events of the reader. */
    public interface OnReaderPageListener {
        /** The user tried to page back from the first page. */
        void onFirst();

        /** The user tried to page on from the last page. */
        void onLast();

        /** A page became the displayed one (zero-based). */
        void onPageSelected(int pageIndex);
    }

    /** Pixels between neighbouring pages while dragging. */
    private static final int GAP = 20;
    private static final int SETTLE_DURATION = 250;

    private Adapter mAdapter;
    private int mCurrent;
    private final SparseArray<View> mChildViews = new SparseArray<View>(3);
    private final LinkedList<View> mViewCache = new LinkedList<View>();
    /** Horizontal offset of the current page from its resting place. */
    private int mXScroll;
    private boolean mFlung;
    /** Page the running settle animation moves to, -1 when none runs. */
    private int mTargetPage = -1;
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private OnReaderPageListener mOnReaderPageListener;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            stopAnimation();
            mXScroll = 0;
            recycleChildren();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, this);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnReaderPageListener(OnReaderPageListener listener) {
        mOnReaderPageListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        stopAnimation();
        mCurrent = 0;
        mXScroll = 0;
        recycleChildren();
        // Views of another adapter are not reused.
        mViewCache.clear();
        requestLayout();
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return getDisplayedView();
    }

    @Override
    public void setSelection(int position) {
        // Selecting a position shows that page here. MuPDF's ReaderView throws
        // UnsupportedOperationException from setSelection.
        setDisplayedViewIndex(position);
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    public View getDisplayedView() {
        return mChildViews.get(mCurrent);
    }

    /**
     * Shows the page at once. An index outside the pages shows the nearest page. The page
     * listener hears onPageSelected even if the page was already shown.
     */
    public void setDisplayedViewIndex(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        stopAnimation();
        mXScroll = 0;
        // An out-of-range index is clamped to the first or last page here. MuPDF's ReaderView
        // ignores an index outside 0 to count - 1 and leaves the shown page as it is.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != mCurrent) {
            mCurrent = index;
            recycleChildren();
        }
        requestLayout();
        pageChanged();
    }

    /** Called when another page has become the displayed one. */
    protected void onMoveToChild(int index) {
    }

    /** Called on a single tap on the page. */
    protected void onTapMainDocArea() {
    }

    private void pageChanged() {
        onMoveToChild(mCurrent);
        if (mOnReaderPageListener != null) {
            mOnReaderPageListener.onPageSelected(mCurrent);
        }
    }

    private void recycleChildren() {
        for (int i = 0; i < mChildViews.size(); i++) {
            mViewCache.add(mChildViews.valueAt(i));
        }
        mChildViews.clear();
        removeAllViewsInLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            measurePage(getChildAt(i), width, height);
        }
    }

    private static void measurePage(View child, int width, int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fillChildren();
        positionChildren();
    }

    /** Keeps the current page and its neighbours as children; others go to the reuse cache. */
    private void fillChildren() {
        int count = getCount();
        if (count == 0) {
            recycleChildren();
            return;
        }
        if (mCurrent >= count) {
            mCurrent = count - 1;
            mXScroll = 0;
        }
        for (int i = mChildViews.size() - 1; i >= 0; i--) {
            int index = mChildViews.keyAt(i);
            if (index < mCurrent - 1 || index > mCurrent + 1 || index >= count) {
                View view = mChildViews.valueAt(i);
                removeViewInLayout(view);
                mViewCache.add(view);
                mChildViews.removeAt(i);
            }
        }
        for (int index = Math.max(0, mCurrent - 1); index <= Math.min(count - 1, mCurrent + 1); index++) {
            if (mChildViews.get(index) == null) {
                View view = mAdapter.getView(index, mViewCache.poll(), this);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                addViewInLayout(view, -1, params, true);
                mChildViews.put(index, view);
                measurePage(view, getWidth(), getHeight());
            }
        }
    }

    private void positionChildren() {
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < mChildViews.size(); i++) {
            View view = mChildViews.valueAt(i);
            if (view.getMeasuredWidth() != width || view.getMeasuredHeight() != height) {
                measurePage(view, width, height);
            }
            int left = (mChildViews.keyAt(i) - mCurrent) * (width + GAP) + mXScroll;
            view.layout(left, 0, left + width, height);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stopAnimation();
        mXScroll = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        mXScroll = 0;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mFlung = false;
            stopAnimation();
        }
        mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlung) {
            settle();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onTapMainDocArea();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int dx = (int) -distanceX;
        // Beyond the first or last page the page follows the finger at half speed.
        if ((mCurrent == 0 && mXScroll + dx > 0) || (mCurrent == getCount() - 1 && mXScroll + dx < 0)) {
            dx /= 2;
        }
        int stride = getWidth() + GAP;
        mXScroll = Math.max(-stride, Math.min(stride, mXScroll + dx));
        positionChildren();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) < mMinFlingVelocity || Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        mFlung = true;
        moveBy(velocityX < 0 ? 1 : -1);
        return true;
    }

    /** After a drag: a page dragged a third of the way goes on, otherwise it goes back. */
    private void settle() {
        int threshold = getWidth() / 3;
        if (mXScroll < -threshold) {
            moveBy(1);
        } else if (mXScroll > threshold) {
            moveBy(-1);
        } else {
            animateTo(mCurrent);
        }
    }

    private void moveBy(int step) {
        int target = mCurrent + step;
        if (target < 0) {
            animateTo(mCurrent);
            if (mOnReaderPageListener != null) {
                mOnReaderPageListener.onFirst();
            }
        } else if (target >= getCount()) {
            animateTo(mCurrent);
            if (mOnReaderPageListener != null) {
                mOnReaderPageListener.onLast();
            }
        } else {
            animateTo(target);
        }
    }

    private void animateTo(int page) {
        stopAnimation();
        mTargetPage = page;
        int endX = (mCurrent - page) * (getWidth() + GAP);
        mScroller.startScroll(mXScroll, 0, endX - mXScroll, 0, SETTLE_DURATION);
        postOnAnimation(this);
    }

    private void stopAnimation() {
        mScroller.forceFinished(true);
        removeCallbacks(this);
        mTargetPage = -1;
    }

    /** One frame of the settle animation. */
    @Override
    public void run() {
        if (mScroller.computeScrollOffset()) {
            mXScroll = mScroller.getCurrX();
            positionChildren();
        }
        if (!mScroller.isFinished()) {
            postOnAnimation(this);
            return;
        }
        int target = mTargetPage;
        mTargetPage = -1;
        mXScroll = 0;
        if (target >= 0 && target != mCurrent && target < getCount()) {
            mCurrent = target;
            requestLayout();
            pageChanged();
        } else {
            positionChildren();
        }
    }
}
