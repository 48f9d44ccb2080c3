/*
 * When headers exist at setAdapter time, wraps the caller's adapter in HeaderViewGridAdapter. The
 * grid then sees each header as a row of numColumns cells: the header's container first, then
 * invisible placeholders. The header list is shared with the wrapper, so headers added later
 * appear once the wrapper notifies. onMeasure passes the resolved column count to the wrapper
 * after each measure, and header containers measure against the grid's width rather than one
 * cell's.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView that supports header views spanning the full width above the grid items. Each header
 * takes one row: its own cell followed by (numColumns - 1) empty cells, so item positions passed
 * to listeners are offset by the header count times getNumColumns().
 */
public class HeaderGridView extends GridView {

    /**
     * One header: the caller's view, the container the grid actually lays out, the object getItem
     * returns for the header cell, and whether that cell is enabled.
     */
    private static class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
        Object data;
        boolean isSelectable;
    }

    /**
     * This same list instance is handed to the wrapper, so additions here change its counts
     * without copying.
     */
    private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read after super.onMeasure, because GridView settles its column count while measuring. A
        // changed count makes the wrapper notify, which moves the placeholders.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * Headers must be added before setAdapter.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        ListAdapter adapter = getAdapter();
        // Only a grid with no adapter, or one already wrapped, accepts headers, because only the
        // wrapper reads the header list.
        if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }
        FixedViewInfo info = new FixedViewInfo();
        // The container sizes the header to the grid's content width instead of a single column's
        // width.
        FrameLayout fl = new FullWidthFixedViewLayout(getContext());
        fl.addView(v);
        info.view = v;
        info.viewContainer = fl;
        info.data = data;
        info.isSelectable = isSelectable;
        mHeaderViewInfos.add(info);
        // With a wrapper already set, notifying it makes the grid re-query counts and show the new
        // header row.
        if (adapter != null) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaderViewInfos.size() > 0) {
            HeaderViewGridAdapter hadapter = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
            int numColumns = getNumColumns();
            // A count of 1 or less, as before columns are resolved, leaves the wrapper at its
            // default of 1 until onMeasure updates it.
            if (numColumns > 1) {
                hadapter.setNumColumns(numColumns);
            }
            super.setAdapter(hadapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Header container that is measured at the grid's full content width.
     */
    private class FullWidthFixedViewLayout extends FrameLayout {

        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's measured width minus its horizontal padding, keeping the incoming mode. A
            // 720 px grid with 16 px padding on each side gives a 688 px header.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Puts the header rows in front of the wrapped adapter's items.
     */
    private static class HeaderViewGridAdapter implements WrapperListAdapter {

        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private final ListAdapter mAdapter;
        private final ArrayList<FixedViewInfo> mHeaderViewInfos;
        private int mNumColumns = 1;

        HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            mAdapter = adapter;
            mHeaderViewInfos = headerViewInfos;
        }

        void setNumColumns(int numColumns) {
            // Zero or negative values, including GridView.AUTO_FIT, are ignored; a real change
            // notifies observers so the positions are recomputed.
            if (numColumns < 1) {
                return;
            }
            if (mNumColumns != numColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int getHeadersCount() {
            return mHeaderViewInfos.size();
        }

        @Override
        public boolean isEmpty() {
            // A grid holding only headers is therefore not treated as empty.
            return (mAdapter == null || mAdapter.isEmpty()) && getHeadersCount() == 0;
        }

        @Override
        public int getCount() {
            // Each header fills a full row. With 2 headers, 3 columns and 10 items, the count is
            // 2*3 + 10 = 16.
            int headers = getHeadersCount() * mNumColumns;
            return mAdapter != null ? headers + mAdapter.getCount() : headers;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Placeholder cells are never enabled, so this must be false, which makes the grid
            // check isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (position < numHeadersAndPlaceholders) {
                // Only the first cell of a header row can be enabled, and only when that header is
                // selectable. With 3 columns, positions 0 and 3 are headers 0 and 1, while 1, 2, 4
                // and 5 are placeholders.
                return position % mNumColumns == 0
                        && mHeaderViewInfos.get(position / mNumColumns).isSelectable;
            }
            int adjPosition = position - numHeadersAndPlaceholders;
            // Positions past the wrapped count, or any position when no adapter is wrapped, are
            // disabled instead of throwing.
            return mAdapter != null && adjPosition < mAdapter.getCount() && mAdapter.isEnabled(adjPosition);
        }

        @Override
        public Object getItem(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (position < numHeadersAndPlaceholders) {
                if (position % mNumColumns == 0) {
                    // Header cells return the caller's data object and placeholders return null.
                    // Item positions shift by headers * columns, so position 7 with 2 headers and
                    // 3 columns is item 1.
                    return mHeaderViewInfos.get(position / mNumColumns).data;
                }
                return null;
            }
            int adjPosition = position - numHeadersAndPlaceholders;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                return mAdapter.getItem(adjPosition);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public long getItemId(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (mAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                if (adjPosition < mAdapter.getCount()) {
                    return mAdapter.getItemId(adjPosition);
                }
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (position < numHeadersAndPlaceholders) {
                // position / mNumColumns picks the header row; with 3 columns, position 4 belongs
                // to header 1.
                View headerViewContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
                if (position % mNumColumns == 0) {
                    return headerViewContainer;
                }
                // Empty cell beside the header, as tall as the header.
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                // getHeight() is 0 until the header has been laid out, so the placeholder starts
                // with no minimum height.
                convertView.setMinimumHeight(headerViewContainer.getHeight());
                return convertView;
            }
            int adjPosition = position - numHeadersAndPlaceholders;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                // convertView comes from the pool for the wrapped adapter's own view type, so the
                // adapter only gets back its own views.
                return mAdapter.getView(adjPosition, convertView, parent);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public int getItemViewType(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (position < numHeadersAndPlaceholders && (position % mNumColumns != 0)) {
                // Placeholders get the last view type, so they are only recycled among themselves.
                return mAdapter != null ? mAdapter.getViewTypeCount() : 1;
            }
            if (mAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                if (adjPosition < mAdapter.getCount()) {
                    return mAdapter.getItemViewType(adjPosition);
                }
            }
            // Header cells and out-of-range positions use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which
            // the recycler does not pool, so each header keeps its own container.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            // One extra type for placeholders. With no wrapped adapter, placeholders use type 1,
            // so the count is 2.
            return mAdapter != null ? mAdapter.getViewTypeCount() + 1 : 2;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered both here, for header and column changes, and on the
            // wrapped adapter, so its own notifyDataSetChanged reaches the grid directly.
            mDataSetObservable.registerObserver(observer);
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }
    }
}
