/*
 * Declares the message operations: paged notice, announcement and combined lists, the newest
 * announcement, one message's details, and deletion from either Message objects or their ids.
 * Every method reports through a callback, not a return value.
 */
package com.evberio.clm.service.message.biz;

import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;

import java.util.List;

public interface IMessageBiz {

    void getMessageNoticeList(final int pageNo, final int pageSize, PageResponseCallback<Message> callback);

    void getAllMessageList(final int pageNo, final int pageSize, PageResponseCallback<Message> callback);

    void getMessageAnnouncementList(final int pageNo, final int pageSize,
                                    PageResponseCallback<Message> callback);

    void getNewestAnnouncement(PageResponseCallback<Message> callback);

    void getMessageDetails(final long noticeId, final long contentId, ResponseCallback<Message> callback);

    void deleteMessageNotice(List<Message> notices, ResponseCallback<Void> callback);

    void deleteMessageNoticeIds(List<Long> noticeIds, ResponseCallback<Void> callback);
}
