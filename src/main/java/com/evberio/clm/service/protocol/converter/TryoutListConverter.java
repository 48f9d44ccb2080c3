/*
 * Reads the "values" JSON array of id/value objects into a CustomLongSparseArray keyed by id. An
 * empty array gives an empty collection, not null, and any element missing "id" or "value" fails
 * the whole parse.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.core.utils.CustomLongSparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行数据结果集合处理。
 */
public class TryoutListConverter extends BaseCallConverter<CustomLongSparseArray<String>> {

    /**
     * 把结果解析得到SparseArray集合结果
     */
	@Override
	protected CustomLongSparseArray<String> onParseValueData(String vTopString) throws JSONException {
		JSONArray array = new JSONArray(vTopString);
		int count = array.length();
		// 扩展SparseArray保存对应映射的数据集合
		CustomLongSparseArray<String> results = new CustomLongSparseArray<String>();
		for (int i = 0; i < count; i++) {
			JSONObject object = array.getJSONObject(i);
			// Keys are read with getLong, so ids have to be numeric.
			results.put(object.getLong("id"), object.getString("value"));
		}
		return results;
	}
}
