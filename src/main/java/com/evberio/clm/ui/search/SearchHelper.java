/*
 * Inflates the search bar layout as a SearchView with layout params from the given container,
 * without attaching it, so the caller adds it where it is needed.
 */
package com.evberio.clm.ui.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.ui.search.view.SearchView;

/**
 * 搜索帮组类
 * @tips 简单的搜索提供功能
 */
public final class SearchHelper
{
	
	public static SearchView createSearchView(ViewGroup container)
	{
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		return (SearchView) inflater.inflate(R.layout.search_bar_layout, container, false);
	}
}
