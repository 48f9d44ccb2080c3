/*
 * Builds and enqueues the HTTP requests behind the share operations, all through one eagerly
 * created instance. Every request carries the token map from the base class. The list request
 * picks its URL by type and fills each bean's course status while parsing.
 */
package com.evberio.clm.service.share.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.share.entity.ShareBean;

public class ShareBizImpl extends BasicBizImpl implements IShareBiz {

	private ShareBizImpl() {
	}

	/**
	 * The instance is created when the class loads, and the private constructor leaves getInstance
	 * as the only way to reach it.
	 */
	private static IShareBiz instance = new ShareBizImpl();

	public static IShareBiz getInstance() {
		return instance;
	}

	@Override
	public void getShareList(int pageIndex, int pageSize, int shareReqType,
			PageResponseCallback<ShareBean> callback) {
		// 分享类型(0.分享给朋友的列表 其他.朋友分享给我的列表)
		String shareRequestUrl = "";
		// Only 0 selects the shares sent to others; any other value, such as 1 or -1, selects the
		// list shared with the user.
		if (shareReqType == 0) {
			shareRequestUrl = RequestUrlManager.getShareToOtherListUrl();
		} else {
			shareRequestUrl = RequestUrlManager.getShareToMeListUrl();
		}
		new PageRequestBuilder<ShareBean>(pageIndex, pageSize)
				.url(shareRequestUrl).addParams(makerTokenMap())
				.callback(callback)
				.converter(new PageConverter<ShareBean>() {
					@Override
					protected void onParseItemFinish(int position,
							ShareBean bean) {
						super.onParseItemFinish(position, bean);
						// courseStatus is not read from the response: it is derived here for each
						// item from status, originType and isHidden, after the base parsing has
						// filled those fields.
						bean.courseStatus = CourseStatus.checkCourseStatus(
								bean.status, bean.originType, bean.isHidden);
					}
				}).build().enqueue();
	}

	@Override
	public void shareCourse(String shareData, long qidaCourseId,
			String crsSource, String shareUserIds, ResponseCallback<Void> callback) {
		// The sender id comes from the base class's current user rather than from the arguments,
		// and shareUserIds is sent unsplit as a single receiverIds string.
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getShareCourseUrl())
				.addParams(makerTokenMap()).addParam("shareTitle", shareData)
				.addParam("courseId", qidaCourseId)
				.addParam("originType", crsSource)
				.addParam("receiverIds", shareUserIds)
				.addParam("userId", getUser().getUserId()).callback(callback)
				.converter(new BaseCallConverter<Void>() {
				}).build().enqueue();
	}

	@Override
	public void updateShareToRead(long id, ResponseCallback<Void> callback) {
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getUpdateShareToReadUrl())
				.addParams(makerTokenMap()).addParam("shareId", id)
				.callback(callback).converter(new BaseCallConverter<Void>() {
				}).build().enqueue();
	}

}
