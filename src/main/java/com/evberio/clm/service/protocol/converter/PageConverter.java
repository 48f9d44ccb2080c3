package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委托解析一些json数据通用类
 * @param <T> 数据类型
 */
public class PageConverter<T> extends BaseCallConverter<PageResponse<T>> {

	/**
	 * 分页响应回调。
	 * @param <T> 回调结果类型。
	 */
	public interface PageResponseCallback<T> extends ResponseCallback<PageResponse<T>> {
	    // 函数详见ResponseCallback中描述
	}

	/**
	 * 初始化委托解析类
	 */
	protected PageConverter() {
		super();
	}

	/**
	 * 根据数据的下角标，得到对应的数据对象
	 * @param index 数据的下角标
	 * @param itemObject 数据的对象
	 * @return 返回解析得到的数据
	 */
	protected T onParseItem(int index, JSONObject itemObject) throws JSONException { return null; }

	/**
	 * 数据解析得到对象后执行此函数，处理后续操作
	 * @param index 数据的下角标
	 * @param vItem 通过子类解析和完成的数据
	 */
	protected void onParseItemFinish(int index, T vItem) { }

	/**
	 * Set by the default parseArray, so the paged form is parsed instead.
	 */
	private boolean mNoArrayHook;

	/**
	 * Hook for values that are not in the paged form: the items it returns (null included) become
	 * the page's result, and the paging fields keep their defaults.
	 * @param root the "values" text of the response
	 */
	protected List<T> parseArray(String root) {
		mNoArrayHook = true;
		return null;
	}

	@Override
	protected PageResponse<T> onParseValueData(String vTopString) throws JSONException {
		// All five paging fields and "result" are required. A missing one throws, and the page
		// fails with code 1005.
		PageResponse<T> pageResponse = new PageResponse<>();
		List<T> array = parseArray(vTopString);
		if (!mNoArrayHook) {
			pageResponse.setResult(array);
			return pageResponse;
		}
		JSONObject resultObject = new JSONObject(vTopString);
		pageResponse.setPageNo(resultObject.getInt("pageNo"));
		pageResponse.setPageSize(resultObject.getInt("pageSize"));
		pageResponse.setTotalCount(resultObject.getInt("totalCount"));
		pageResponse.setTotalPages(resultObject.getInt("totalPages"));
		pageResponse.setHasNext(resultObject.getBoolean("hasNext"));
		List<T> items = new ArrayList<T>();
		pageResponse.setResult(items);
		JSONArray resultArray = resultObject.getJSONArray("result");
		int arrCount = resultArray.length();
		for (int i = 0; i < arrCount; i++) {
			// getJSONObject throws when an entry is not a JSON object.
			T vItem = onParseItem(i, resultArray.getJSONObject(i));
			if (vItem == null) {
				// This method never returns null, so the base-class fallback is not reached and
				// getReturnType() is used only here, once per item.
				vItem = mGson.fromJson(resultArray.getString(i), getReturnType());
			}
			// Items that parse to null are skipped, so index i may differ from the item's position
			// in items.
			if (vItem != null) {
				onParseItemFinish(i, vItem);
				items.add(vItem);
			}
		}
		return pageResponse;
	}
}
