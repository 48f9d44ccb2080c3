/*
 * Extends ListView with a pull-to-refresh header and a footer that loads more when pulled up or
 * tapped. onTouchEvent turns vertical finger movement into header height or footer bottom margin
 * and decides on release whether to start a refresh or a load. It then hands the spring-back to a
 * Scroller whose progress computeScroll applies frame by frame. mPullRefreshing and mPullLoading
 * stay set until the owner calls stopRefresh or stopLoadMore. Scroll events reach the listener
 * given to setOnScrollListener by forwarding, because the view registers itself as the list's real
 * scroll listener.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.junlebao.clm.R;

/**
 * ListView with pull-down-to-refresh and pull-up-to-load-more. The refresh header is the first
 * header view and the load-more footer the last footer view, so item positions seen by click
 * listeners include the header.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Hint states shared by header and footer: idle, pulled far enough to trigger on release, and
     * working.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * These values say which shape mScroller is animating. One Scroller serves both, so starting
     * one animation replaces the other.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** Pull distance (dp) of the footer that starts loading more on release. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** Drag is damped by this ratio, so the header moves slower than the finger. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private View mHeaderTimeLayout;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * The header layout's own height in pixels. Pulling the header taller than this arms a
     * refresh, and a running refresh holds the header open at this height.
     */
    private int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * The footer margin in pixels past which a release starts loading: 50 dp rounded, for example
     * 150 px at density 3.0.
     */
    private int mPullLoadDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Set once the footer row has been added, so later setAdapter calls do not add it again.
     */
    private boolean mFooterReady;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        // super is called directly because this class's own setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The header container starts at height 0 and grows while the user pulls down.
        mHeaderView = new LinearLayout(context);
        // Bottom gravity pins the header content to the lower edge, so a partly opened header
        // shows the bottom of its content first.
        mHeaderView.setGravity(android.view.Gravity.BOTTOM);
        mHeaderContent = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
        mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
        mHeaderView.addView(mHeaderContent);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
        mHeaderTimeLayout = mHeaderContent.findViewById(R.id.xlistview_header_time_layout);
        mHeaderProgress = (ProgressBar) mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
        // The header is added in the constructor, before any adapter, so it is always list row 0.
        addHeaderView(mHeaderView);

        mFooterView = new LinearLayout(context);
        mFooterContent = inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
        mFooterView.addView(mFooterContent);
        mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
        mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density + 0.5f);
        // Load more is off until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter, so it stays the last row.
        if (!mFooterReady) {
            mFooterReady = true;
            // The footer is added as not selectable and with null data, so the list treats the row
            // as disabled. Taps on it reach only the click listener that setPullLoadEnable puts on
            // mFooterContent.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is stored and called from onScroll and onScrollStateChanged; passing it to
        // super would replace this view's own registration.
        mScrollListener = l;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the content is hidden; the header container keeps its height, and onTouchEvent
        // stops resizing it while mEnablePullRefresh is false.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any pending load, so a tap or a pull can start onLoadMore again
            // right away.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
        }
    }

    /**
     * Sets the visibility of the load-more footer row (View.VISIBLE, INVISIBLE or GONE).
     */
    public void setFooterView(int visibility) {
        mFooterContent.setVisibility(visibility);
    }

    public void setDisplayHeaderTime(boolean display) {
        mHeaderTimeLayout.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /**
     * Does nothing unless a refresh is running. Otherwise it restores the normal hint and scrolls
     * the header from its content height back to 0.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    /**
     * Does nothing unless a load is running. Otherwise it restores the footer's normal hint and
     * hides the progress bar, while the footer itself stays shown.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    private void setHeaderState(int state) {
        // The progress bar shows only in STATE_LOADING, and any other state value falls through to
        // the normal hint.
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
        case STATE_READY:
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
            break;
        case STATE_LOADING:
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
            break;
        default:
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
            break;
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
        case STATE_READY:
            mFooterHint.setText(R.string.xlistview_footer_hint_ready);
            break;
        case STATE_LOADING:
            mFooterHint.setText(R.string.xlistview_header_hint_loading);
            break;
        default:
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
            break;
        }
    }

    /**
     * The header container's layout height is the visible pull distance. It is never negative,
     * because the setter clamps it at 0.
     */
    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamping at 0 means pushing up past closed leaves the header shut instead of giving it a
        // negative height.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    /**
     * The footer's pull distance is its content's bottom margin, clamped at 0; a growing margin
     * lifts the footer content as the user pulls up.
     */
    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // The damped drag is added to the current height; for example, a 36 px finger move grows
        // the header by 20 px (36 / 1.8).
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // While a refresh runs, the hint stays on loading. Otherwise it switches to ready once
            // the height passes mHeaderContentHeight, and back again when pulled below it.
            setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Holding the list at its first row while the header grows keeps the header in view.
        setSelection(0);
    }

    /**
     * Scrolls the header back: fully closed, or to its content height while refreshing.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // There is nothing to animate when the header is already closed, or when it is refreshing
        // at or below its content height, which is where a refreshing header rests.
        if (height == 0 || (mPullRefreshing && height <= mHeaderContentHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // Animates Y from the current height by finalHeight - height. For example, at height 300
        // while refreshing with a content height of 150, it scrolls from 300 to 150, and
        // computeScroll copies each step into the header height.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterBottomMargin() + (int) delta;
        if (!mPullLoading) {
            // The unclamped margin is compared, and a margin above mPullLoadDelta shows the ready
            // hint unless a load is already running.
            setFooterState(margin > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // Animates the margin down to 0; for example, a margin of 120 moves by -120 over 400
            // ms.
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Repeated taps or pulls during a load, and any attempt while loading is disabled, start
        // nothing.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            setFooterState(STATE_LOADING);
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no gesture is tracked, the current Y becomes the reference, so the first move
        // measures from here.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A positive deltaY means the finger moved down.
            final float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The header is checked first. With the first row visible, a downward move, or any
            // move while the header is open, resizes it; the open check lets an upward move close
            // the header again.
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                    && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RADIO);
            } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                    && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                // With the last row (the footer) visible, an upward move, or any move while the
                // margin is open, changes the margin; the sign is flipped so that pulling up grows
                // it.
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            // On release with the top visible, a header pulled past its content height starts one
            // refresh. The header then springs back, to its content height if refreshing and fully
            // closed otherwise.
            if (getFirstVisiblePosition() == 0) {
                if (mEnablePullRefresh && !mPullRefreshing
                        && getHeaderVisibleHeight() > mHeaderContentHeight) {
                    mPullRefreshing = true;
                    setHeaderState(STATE_LOADING);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                resetHeaderHeight();
            }
            if (getLastVisiblePosition() == getCount() - 1) {
                // A footer pulled past mPullLoadDelta starts a load; startLoadMore itself checks
                // that loading is enabled and not already running.
                if (getFooterBottomMargin() > mPullLoadDelta) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        default:
            break;
        }
        // Every event also reaches ListView, so normal scrolling, flinging and item clicks still
        // work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // On each frame while the Scroller runs, its current Y is written to the shape that
        // mScrollBack names, and postInvalidate schedules the next frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards list scroll events to the listener stored by setOnScrollListener, if there is
        // one.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Callbacks for the owner: onRefresh when a release arms a refresh, and onLoadMore when a tap
     * or a pull starts a load. Each has to be ended with stopRefresh or stopLoadMore.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Item click listener that skips the header and footer rows and passes the position in the
     * caller's adapter, i.e. without the header views.
     */
    public abstract static class OnXItemClickListener implements AdapterView.OnItemClickListener {

        private final ListView mListView;

        public OnXItemClickListener(ListView listView) {
            mListView = listView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the list position to the caller's item index; for example, with the refresh
            // header as the only header, list position 3 is item 2.
            int index = position - mListView.getHeaderViewsCount();
            ListAdapter adapter = mListView.getAdapter();
            // ListView wraps the adapter when header or footer views exist; unwrapping gives the
            // caller's adapter and its true item count.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Header rows give negative indexes and footer rows give indexes at or beyond the
            // count, so both are dropped; id is passed through as the list reported it.
            if (adapter != null && index >= 0 && index < adapter.getCount()) {
                onListViewItemClick(parent, view, index, id);
            }
        }

        public abstract void onListViewItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
