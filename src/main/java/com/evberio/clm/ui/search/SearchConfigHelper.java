package com.evberio.clm.ui.search;

import android.content.Context;
import android.text.TextUtils;

import com.evberio.clm.core.utils.SharePreferencesUtils;
import com.evberio.clm.service.user.LoginUserUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 * @tips Keeps the keywords of the logged-in user in preferences, newest first, without duplicates.
 */
public class SearchConfigHelper
{
	private static final String PREFERENCES_NAME = "search_config";
	private static final String KEY_SEARCH_HISTORY = "search_history_";
	/** 最多保存的历史条数 */
	private static final int MAX_HISTORY_COUNT = 10;

	private Context mContext;

	/** Loaded on first use and kept in step with the preferences. */
	private List<String> mHistories;

	public SearchConfigHelper(Context context)
	{
		mContext = context.getApplicationContext();
	}

	private String makeKey()
	{
		return KEY_SEARCH_HISTORY + LoginUserUtils.getLoginUserId(mContext);
	}

	private List<String> ensureHistories()
	{
		if (mHistories == null)
		{
			mHistories = new ArrayList<String>();
			String json = SharePreferencesUtils.getString(mContext, PREFERENCES_NAME, makeKey());
			if (!TextUtils.isEmpty(json))
			{
				try
				{
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++)
					{
						mHistories.add(array.getString(i));
					}
				}
				catch (JSONException e)
				{
					mHistories.clear();
				}
			}
		}
		return mHistories;
	}

	private void save()
	{
		JSONArray array = new JSONArray();
		for (String history : mHistories)
		{
			array.put(history);
		}
		SharePreferencesUtils.putString(mContext, PREFERENCES_NAME, makeKey(), array.toString());
	}

	/**
	 * Returns a copy, newest first; empty when nothing was saved.
	 */
	public List<String> getAllSearchHistory()
	{
		return new ArrayList<String>(ensureHistories());
	}

	/**
	 * Moves a keyword searched before to the top; blank keywords are not saved.
	 */
	public void addSearchHistory(String keyword)
	{
		if (keyword == null || keyword.trim().length() == 0)
			return;
		keyword = keyword.trim();
		List<String> histories = ensureHistories();
		histories.remove(keyword);
		histories.add(0, keyword);
		while (histories.size() > MAX_HISTORY_COUNT)
		{
			histories.remove(histories.size() - 1);
		}
		save();
	}

	public void clearHistory()
	{
		ensureHistories().clear();
		save();
	}

	/**
	 * Drops the cached list; the saved history stays.
	 */
	public void release()
	{
		mHistories = null;
	}
}
