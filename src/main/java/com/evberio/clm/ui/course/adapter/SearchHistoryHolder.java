/*
 * Looks up the keyword text view of a search history row once, for SearchHistoryAdapter to fill on
 * each bind.
 */
package com.evberio.clm.ui.course.adapter;

import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 搜索 历史记录数据项
 * 
 */
class SearchHistoryHolder extends ViewHolder {

	final SearchHistoryAdapter adapter;

	TextView historyTextView;

	public SearchHistoryHolder(SearchHistoryAdapter adapter, View itemView) {
		super(itemView);

		this.adapter = adapter;

		historyTextView = (TextView) itemView
				.findViewById(R.id.history_key);
	}

}
