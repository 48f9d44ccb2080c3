/*
 * Shows past search keywords, with one inflated row per string. Each row is created with a
 * SearchHistoryHolder, and binding only sets that holder's text to the stored keyword.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * 搜索历史记录 适配器
 * 
 */
public class SearchHistoryAdapter extends CommonAdapter<String> {

	public SearchHistoryAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	@Override
	protected void onBindView(int position, ViewHolder holder, String data) {
		SearchHistoryHolder searchHistoryHolder = (SearchHistoryHolder) holder;
		searchHistoryHolder.historyTextView.setText(data);
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		View view = View.inflate(getContext(), R.layout.history_list_item, null);
		SearchHistoryHolder viewHolder = new SearchHistoryHolder(this, view);
		return viewHolder;
	}

}
