/*
 * Backs a list-type adapter view with a mutable list of items. Subclasses supply row creation
 * through onCreateView and row filling through onBindView. Each mutator changes the list and then
 * calls notifyDataSetChanged so attached views redraw. getView reuses recycled rows by reading the
 * ViewHolder stored in the row's tag, which both ViewHolder constructors set.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<T> mList;

	public CommonAdapter(Context context) {
		this(context, null);
	}

	public CommonAdapter(Context context, List<T> list) {

		mContext = context;

		mInflater = LayoutInflater.from(context);

		// A null list becomes an empty ArrayList. A given list is kept by reference, not copied.
		if (null != list) {
			mList = list;
		} else {
			mList = new ArrayList<T>();
		}
	}

	public CommonAdapter(Fragment fragment) {
		this(fragment, null);
	}

	public CommonAdapter(Fragment fragment, List<T> list) {

		// The fragment must already be attached, since its activity becomes the context used for
		// inflating.
		this(fragment.getActivity(), list);
	}

	public void addAll(int index, Collection<T> collection) {
		if (null != mList && null != collection) {
			// The index must lie in 0..size or List.addAll throws. A null collection is ignored
			// without a notify.
			mList.addAll(index, collection);
			notifyDataSetChanged();
		}
	}

	public void addAll(Collection<T> collection) {
		if (null != mList && null != collection) {
			mList.addAll(collection);
			notifyDataSetChanged();
		}
	}

	public void addObject(int index, T object) {
		if (null != mList) {
			mList.add(index, object);
			notifyDataSetChanged();
		}
	}

	public void addObject(T object) {
		if (null != mList) {
			mList.add(object);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (null != mList) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return null != mList ? mList.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// An out-of-range position gives null, and getView passes that null on to onBindView.
		return null != mList && position < mList.size() && position >= 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	public List<T> getList() {
		return mList;
	}

	public Resources getResources() {
		return mContext.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no recycled row a new holder is built. Otherwise the holder is read back from the
		// tag that ViewHolder set on its root view.
		if (convertView == null) {

			viewHolder = onCreateView(position, parent);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		onBindView(position, viewHolder, getItem(position));

		return viewHolder.getConvertView();
	}

	public View inflater(int resource, ViewGroup root) {
		// Passing false uses root only for layout params and leaves adding the row to the list
		// view.
		return mInflater.inflate(resource, root, false);
	}

	protected abstract void onBindView(int position, ViewHolder holder, T object);

	protected abstract ViewHolder onCreateView(int position, ViewGroup parent);

	public void remove(Collection<T> collection) {
		if (null != mList) {
			mList.removeAll(collection);
			notifyDataSetChanged();
		}
	}

	public void removeItem(T object) {
		if (null != mList) {
			// Removes only the first element equal to object.
			mList.remove(object);
			notifyDataSetChanged();
		}
	}
}
