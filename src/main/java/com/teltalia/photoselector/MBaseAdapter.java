package com.teltalia.photoselector;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of models; subclasses build the rows.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

	protected Context context;

	protected List<T> models;

	public MBaseAdapter(Context context, List<T> models) {
		this.context = context;
		this.models = models != null ? models : new ArrayList<T>();
	}

	/**
	 * Replaces the shown list; a null list is ignored.
	 */
	public void update(List<T> models) {
		if (models == null) {
			return;
		}
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
