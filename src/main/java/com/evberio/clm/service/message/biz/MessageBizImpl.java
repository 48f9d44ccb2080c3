/*
 * Runs the message requests from one instance behind getInstance. Each method adds the token map
 * from makerTokenMap, picks the list, details, delete or newest-announcement URL, and enqueues the
 * request with a converter. Five of the six converters are empty subclasses that keep the base
 * parsing. The three list calls share one URL and differ only in the "type" parameter: none for
 * all messages, "1" for notices and "2" for announcements, matching Message.TYPE_NOTICE and
 * TYPE_ANNOUNCEMENT. deleteMessageNotice reduces messages to ids and delegates to
 * deleteMessageNoticeIds, which sends the delete request.
 */
package com.evberio.clm.service.message.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class MessageBizImpl extends BasicBizImpl implements IMessageBiz {

    private static IMessageBiz sInstance = new MessageBizImpl();

    private MessageBizImpl() {
    }

    public static IMessageBiz getInstance() {
        return sInstance;
    }

    @Override
    public void deleteMessageNotice(final List<Message> notices, ResponseCallback<Void> callback) {
        // Null or empty input makes no request. The callback gets onRequestFinish and then
        // onFailure with code 1, in that order.
        if (notices == null || notices.isEmpty()) {
            if (callback != null) {
                callback.onRequestFinish();
                callback.onFailure(1, "invalid parameters.");
            }
            return;
        }

        // Only each message's id is kept; messages with ids 3 and 7 become [3, 7] for the
        // delegate.
        List<Long> ids = new ArrayList<Long>();
        for (Message msg : notices)
            ids.add(msg.getId());

        deleteMessageNoticeIds(ids, callback);
    }

    @Override
    public void deleteMessageNoticeIds(final List<Long> noticeIds, ResponseCallback<Void> callback) {
        // Same guard and code 1 as deleteMessageNotice, with its own text, so direct callers of
        // the id form are checked too.
        if (noticeIds == null || noticeIds.isEmpty()) {
            if (callback != null) {
                callback.onRequestFinish();
                callback.onFailure(1, "noticeIds is null.");
            }
            return;
        }

        // The whole id list is sent as the single "noticeIds" parameter.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getDeleteMessageNoticeUrl())
                .addParams(makerTokenMap())
                .addParam("noticeIds", noticeIds)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().enqueue();
    }

    @Override
    public void getAllMessageList(final int pageNo, final int pageSize, PageResponseCallback<Message> callback) {
        // No "type" parameter is added, so this list is not limited to notices or announcements.
        new PageRequestBuilder<Message>(pageNo, pageSize)
                .url(RequestUrlManager.getMessageListUrl())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new PageConverter<Message>() {
                })
                .callback(callback)
                .build().enqueue();
    }

    @Override
    public void getMessageAnnouncementList(final int pageNo, final int pageSize,
                                           PageResponseCallback<Message> callback) {
        new PageRequestBuilder<Message>(pageNo, pageSize)
                .url(RequestUrlManager.getMessageListUrl())
                .addParams(makerTokenMap())
                .addParam("type", "2")
                .converter(new PageConverter<Message>() {
                })
                .callback(callback)
                .build().enqueue();
    }

    @Override
    public void getMessageDetails(final long noticeId, final long contentId, ResponseCallback<Message> callback) {
        new CommonRequestBuilder<Message>()
                .url(RequestUrlManager.getMessageDetailsUrl())
                .addParams(makerTokenMap())
                .addParam("noticeId", noticeId)
                .addParam("contentId", contentId)
                .callback(callback)
                .converter(new BaseCallConverter<Message>() {
                    @Override
                    protected void onParseValueFinish(String response, Message t) {
                        super.onParseValueFinish(response, t);

                        if (t != null) {
                            t.setId(noticeId);
                            t.setContentId(contentId);
                        }
                    }

                }).build().enqueue();
    }

    @Override
    public void getMessageNoticeList(final int pageNo, final int pageSize, PageResponseCallback<Message> callback) {
        new PageRequestBuilder<Message>(pageNo, pageSize)
                .url(RequestUrlManager.getMessageListUrl())
                .addParams(makerTokenMap())
                .addParam("type", "1")
                .converter(new PageConverter<Message>() {
                }).callback(callback)
                .build().enqueue();
    }

    @Override
    public void getNewestAnnouncement(PageResponseCallback<Message> callback) {
        // Uses the single-request builder with a PageConverter and a PageResponseCallback, and
        // sends no page number or size.
        new CommonRequestBuilder<Message>()
                .url(RequestUrlManager.getNewestAnnouncementUrl())
                .addParams(makerTokenMap())
                .converter(new PageConverter<Message>() {
                })
                .callback(callback)
                .build().enqueue();
    }
}
