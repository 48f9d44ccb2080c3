package com.evberio.clm.service.group.biz;

import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.group.entity.TopicDiscussBean;
import com.evberio.clm.service.group.entity.TopicDiscussReply;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.upload.entity.UploadPicResult;

import java.io.File;
import java.util.List;

/**
 * 学习小组管理接口
 */
public interface ILearningGroupBiz {


    /**
     * 加载学习小组列表
     *
     * @param pageNo   页码
     * @param pageSize 数量
     * @param callback 业务回调
     */
    void getGroupList(int pageNo, int pageSize, PageResponseCallback<GroupBean> callback);


    /**
     * 加载学习小组详情
     *
     * @param groupId  组id
     * @param callback 业务回调
     */
    void getGroupDetail(int groupId, ResponseCallback<GroupBean> callback);

    /**
     * 加载小组话题列表
     *
     * @param groupId  组Id
     * @param pageNo   页码
     * @param pageSize 数量
     * @param callback 业务回调
     */
    void getGroupTopicList(int groupId, int pageNo, int pageSize, PageResponseCallback<TopicBean> callback);


    /**
     * 加载话题详情
     *
     * @param topicId  话题Id
     * @param callback 业务回调
     */
    void getTopicDetail(int topicId, ResponseCallback<TopicBean> callback);


    /**
     * 加载话题评论列表
     *
     * @param topicId  话题Id
     * @param pageNo   页码
     * @param pageSize 数量
     * @param callback 业务回调
     */
    void getTopicDiscussList(int topicId,int pageNo, int pageSize, PageResponseCallback<TopicDiscussBean> callback);


    /**
     * 发表话题
     *
     * @param topic    话题
     * @param content   描述
     * @param groupId  组id
     * @param pics     图片
     * @param callback 业务回调
     */
    void createTopic(String topic,String content, long groupId, List<UploadPicResult> pics,String extraFile, ResponseCallback<Void> callback);

    /**
     * 话题提交评论
     *
     * @param reply    评论信息
     * @param callback 业务回调
     */
    void commitTopicDiscuss(TopicDiscussReply reply, ResponseCallback<Void> callback);

    /**
     * 创建学习小组
     *
     * @param name       组名
     * @param type       类型
     * @param desc       描述
     * @param logo       logo（图片上传后返回的相对路径）
     * @param memberIds  成员ID集合
     * @param callback   业务回调
     */
    void createGroup(String name, int type, String desc, String logo, List<Long> memberIds, ResponseCallback<Void> callback);

    /**
     * 更新学习小组信息
     *
     * @param name       组名
     * @param type       类型
     * @param desc       描述
     * @param logo       logo（图片上传后返回的相对路径）
     * @param memberIds  成员ID集合
     * @param callback   业务回调
     */
    void updateGroup(long groupId,String name, int type, String desc, String logo, List<Long> memberIds, ResponseCallback<Void> callback);

    /**
     * 更新小组logo
     *
     * @param file 图片文件
     * @param callback 业务回调
     */
    void uploadGroupPic(File file, ResponseCallback<List<UploadPicResult>> callback);


    /**
     * 更新小组logo
     *
     * @param files 图片文件
     * @param callback 业务回调
     */
    void uploadGroupPic(List<File> files, ResponseCallback<List<UploadPicResult>> callback);

    /**
     * 踢出小组成员
     *
     * @param groupId   组id
     * @param memberIds 成员id
     * @param callback  业务回调
     */
    void deleteGroupMember(long groupId, List<Long> memberIds, ResponseCallback<Void> callback);

    /**
     * 添加小组成员
     *
     * @param groupId   组id
     * @param memberIds 成员id
     * @param callback  业务回调
     */
    void addGroupMember(long groupId, List<Long> memberIds, ResponseCallback<Void> callback);

    /**
     * 退出小组
     *
     * @param groupId   组id
     * @param callback  业务回调
     */
    void exitGroup(int groupId, ResponseCallback<Void> callback);

    /**
     * 解散小组
     *
     * @param groupId   组id
     * @param callback  业务回调
     */
    void deleteGroup(int groupId, ResponseCallback<Void> callback);

    /**
     * 话题点赞
     *
     * @param topicId    话题id
     * @param item       话题
     * @param callback   业务回调
     */
    void praiseTopic(int topicId,TopicBean item,ResponseCallback<Void> callback);

    /**
     * 评论点赞
     *
     * @param discussId    评论id
     * @param replyUser    回复用户
     * @param callback   业务回调
     */
    void upvoteReply(long discussId, String replyUser, ResponseCallback<Void> callback);


    /**
     * Takes the whole TopicBean instead of an id, so callers pass the item they already hold, such
     * as one from the topic list.
     */
    void deleteTopic(TopicBean item, ResponseCallback<Void> callback);


    /**
     * Removing a comment needs both the topic id and the comment id. Both are int here, while
     * upvoteReply takes the comment id as a long.
     */
    void deleteTopicDiscuss(int topicId, int discussId, ResponseCallback<Void> callback);

    /**
     * No target state is passed. Whatever stick status is sent can only come from the fields of
     * the given item.
     */
    void setTopicStickStatus(TopicBean item, ResponseCallback<Void> callback);


    /**
     * As with stick status, the lock state can only come from the item, since no flag is passed.
     */
    void setTopicLockStatus(TopicBean item, ResponseCallback<Void> callback);

    /**
     * A single call covers both deleting and leaving a group. The only input is the GroupBean, so
     * the choice must come from the item itself. exitGroup and deleteGroup remain the separate
     * int-id calls.
     */
    void deleteOrExitGroup(GroupBean item, ResponseCallback<Void> callback);


}
