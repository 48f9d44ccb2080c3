/*
 * Declares the share operations: paging through shares sent or received, sharing a course with
 * users, and marking a share as read, each reporting through a callback rather than a return
 * value.
 */
package com.evberio.clm.service.share.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.share.entity.ShareBean;

public interface IShareBiz {
	public void getShareList(int pageIndex, int pageSize, int shareReqType,
			PageResponseCallback<ShareBean> callback);

	public void shareCourse(String shareData, long qidaCourseId,
			String crsSource, String shareUserIds, ResponseCallback<Void> callback);

	public void updateShareToRead(long id, ResponseCallback<Void> callback);
}
