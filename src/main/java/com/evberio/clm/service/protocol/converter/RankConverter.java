/*
 * Builds one RankBean for each item on a paged ranking list; the paging itself is done by
 * PageConverter.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.user.entity.RankBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜分页数据的转换。
 */
public class RankConverter extends PageConverter<RankBean> {

	@Override
	protected RankBean onParseItem(int index, JSONObject itemObject)
			throws JSONException {
		RankBean bean = new RankBean();
		bean.setName(itemObject.getString("name"));
		bean.setOrder(itemObject.getInt("order"));
		bean.setScore(itemObject.getInt("score"));
		if (itemObject.has("isSelf")) {
			// Only the string "1" counts as self. A numeric 1 is read as an Integer, so it does
			// not match.
			if ("1".equals(itemObject.get("isSelf"))) {
				bean.setSelf(true);
			}
		}
		return bean;
	}

}
