package com.evberio.clm.service.bean.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed list of items built once by the subclass in initData. Views register one observer and
 * are told through notifyDataSetChanged when the items change.
 *
 * @param <T> item type
 */
public abstract class BaseDataSource<T> {

	private final Context mContext;

	protected List<T> mData = new ArrayList<T>();

	private DataSetObserver mDataSetObserver;

	public BaseDataSource(Context context) {
		this.mContext = context;
		// Runs from the constructor, so subclass fields are not yet assigned inside initData.
		initData(mData, context);
	}

	/**
	 * Adds the source's items to data, in display order.
	 */
	public abstract void initData(List<T> data, Context context);

	public List<T> getData() {
		return mData;
	}

	public Context getContext() {
		return mContext;
	}

	public String getString(int resId) {
		return mContext.getString(resId);
	}

	public Drawable getDrawable(int resId) {
		return mContext.getResources().getDrawable(resId);
	}

	/**
	 * Only one observer is kept; a later call replaces the earlier one.
	 */
	public void setDataSetObserver(DataSetObserver observer) {
		this.mDataSetObserver = observer;
	}

	public void notifyDataSetChanged() {
		if (mDataSetObserver != null) {
			mDataSetObserver.onChanged();
		}
	}
}
