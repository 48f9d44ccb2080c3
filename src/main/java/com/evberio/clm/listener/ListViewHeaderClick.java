/*
 * Routes a ListView's item click and long-click events by position: each position is shifted by
 * the header count, rows inside the data adapter go to the registered item listener after the
 * proxy hook, and header or footer rows go to onHeader or onFooter. Calling setOnListItemClick or
 * setOnListItemLongClick installs this object on the list. Both event kinds share performClick,
 * and the unwrapped adapter is looked up on the first event and then reused.
 */
package com.evberio.clm.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 使用ListView时，这样处理Header和Footer点击事件比较方便
 */
public class ListViewHeaderClick implements OnItemClickListener,
		OnItemLongClickListener {
	private ListView mListView;
	/**
	 * Set on the first event and never reset, so a later adapter change on the list is not seen
	 * here.
	 */
	private ListAdapter mListAdapter;
	OnListItemClick mOnListItemClick;
	OnListItemLongClick mOnListItemLongClick;

	public ListViewHeaderClick(ListView list) {
		this.mListView = list;
	}

	/**
	 * 获取ListView的Adapter
	 */
	private void acquireAdapter() {
		if (mListAdapter == null) {
			ListAdapter adapter = mListView.getAdapter();
			// ListView wraps its adapter in a HeaderViewListAdapter when it has headers or
			// footers, so unwrapping gives a count of data rows only.
			if (adapter instanceof HeaderViewListAdapter)
				mListAdapter = ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
			else
				mListAdapter = adapter;
		}
	}

	private void performClick(AdapterView<?> parent, View view, int position,
			long id, OnInternalItemListener listener) {
		acquireAdapter();
		int headerCount = mListView.getHeaderViewsCount();
		// With 2 headers and 5 items, raw position 2 becomes 0 (the first data row), raw 1 becomes
		// -1 (a header) and raw 7 becomes 5 (a footer).
		position -= headerCount;
		if (listener == null) {
			return;
		}
		OnHeaderFooterListener hfListener = listener.getHeaderFooterListener();
		if (position >= 0 && position < mListAdapter.getCount()) {// 内部
			listener.onInternalItem(parent, view, position, id);
		} else if (position < 0 && headerCount > 0) {// 头部
			if (hfListener != null)
				hfListener.onHeader();
		} else if (mListView.getFooterViewsCount() > 0) {// 底部
			if (hfListener != null)
				hfListener.onFooter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		performClick(parent, view, position, id,
				new OnInternalItemListener() {

					@Override
					public OnHeaderFooterListener getHeaderFooterListener() {
						return mOnListItemClick;
					}

					@Override
					public void onInternalItem(AdapterView<?> parent,
							View view, int position, long id) {
						// The proxy hook runs before the client listener and gets the same
						// header-shifted position.
						onProxyItemClick(parent, view, position, id);
						if (mOnListItemClick != null) {
							mOnListItemClick.onItemClick(parent, view,
									position, id);
						}
					}
				});
	}

	/**
	 * items代理点击事件，这样可以处理一些页面整体点击事件
	 */
	public void onProxyItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	/**
	 * items代理的长按点击事件，这样可以处理一些整体代理事件
	 */
	public void onProxyItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		performClick(parent, view, position, id,
				new OnInternalItemListener() {

					@Override
					public OnHeaderFooterListener getHeaderFooterListener() {
						return mOnListItemLongClick;
					}

					@Override
					public void onInternalItem(AdapterView<?> parent,
							View view, int position, long id) {
						onProxyItemLongClick(parent, view, position, id);
						if (mOnListItemLongClick != null) {
							mOnListItemLongClick.onItemLongClick(parent, view,
									position, id);
						}
					}
				});
		// The long press is always reported as consumed, even on header or footer rows or with no
		// listener set, so no click follows it.
		return true;
	}

	public void setOnListItemClick(OnListItemClick listener) {
		mOnListItemClick = listener;
		// The list delivers clicks to this object only after this call, and passing null still
		// installs it.
		mListView.setOnItemClickListener(this);
	}

	public void setOnListItemLongClick(OnListItemLongClick listener) {
		this.mOnListItemLongClick = listener;
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 * Subclasses implement only onItemClick, and header and footer taps are ignored.
	 */
	abstract public static class DefaultOnListItemClick implements OnListItemClick {
		@Override
		public void onHeader() {
		}
		@Override
		public void onFooter() {
		}
	}

	abstract public static class DefaultOnListItemLongClick implements OnListItemLongClick {
		@Override
		public void onHeader() {
		}
		@Override
		public void onFooter() {
		}
	}

	public interface OnHeaderFooterListener {
		void onHeader();

		void onFooter();
	}

	/**
	 * Each anonymous implementation supplies its own delivery step and its own header or footer
	 * target, so performClick holds the routing for both event kinds.
	 */
	interface OnInternalItemListener {
		void onInternalItem(AdapterView<?> parent, View view,
				int position, long id);

		OnHeaderFooterListener getHeaderFooterListener();
	}

	/**
	 * 列表点击事件，这样扩展了OnHeaderFooterListener方便处理Header和Footer的点击事件
	 */
	public interface OnListItemClick extends OnItemClickListener,
			OnHeaderFooterListener {
	}

	public interface OnListItemLongClick extends OnItemLongClickListener,
			OnHeaderFooterListener {
	}
}
