/*
 * Sends the app's learning-group and topic requests to the server through one shared instance.
 * Each public method builds a parameter map that includes the token, picks an endpoint URL,
 * attaches a converter and the caller's callback, and enqueues the request asynchronously. Topic
 * actions that change state first run a local guard for a null, locked or already-praised topic,
 * which reports failure through the callback without any network call. On success, several
 * converters change the caller's TopicBean in place (praise data, reply count, lock and stick
 * fields), so the object shows the change without a reload. List and detail fetches also compute a
 * display status for each parsed topic's first course.
 */
package com.evberio.clm.service.group.biz;

import android.content.res.Resources;
import android.text.TextUtils;

import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.group.entity.TopicBean.PraiseUser;
import com.evberio.clm.service.group.entity.TopicDiscussBean;
import com.evberio.clm.service.group.entity.TopicDiscussReply;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.upload.UploadHelper;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.entity.User;
import com.evberio.networklib.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description:{@link ILearningGroupBiz}实现类
 *
 */
public class LearningGroupBizImpl extends BasicBizImpl implements ILearningGroupBiz {
    /**
     * Created eagerly when the class is initialized, so the constructor's getContext() call runs
     * at that moment and not on the first getInstance() call.
     */
    private static ILearningGroupBiz sInstance = new LearningGroupBizImpl();
    /**
     * Cached resources, used only to load the localized failure messages for the lock and
     * already-praised checks.
     */
    private Resources mResource;
    /**
     * 重复点赞Code
     */
    public static final int ERROR_ALREADY_PRAISE = 16;
    /**
     * Failure code that checkTopicLockStatus passes to onFailure when a topic is null or locked.
     */
    public static final int ERROR_LOCK_TOPIC = 17;

    /**
     * Private, so sInstance is the only instance this class creates.
     */
    private LearningGroupBizImpl() {
        mResource = getContext().getResources();
    }

    /**
     * Builds the parameters that createGroup and updateGroup share. A groupLogo of -1 leaves the
     * "logo" key out, while 3 sends "logo"="3". ownerId is always set to the current user,
     * including on update.
     */
    private Map<String, Object> buildCreateOrUpdateGroupMap(String groupName, int groupLogo, String groupType, String groupAbout) {
        User user = getUser();
        Map<String, Object> params = makerTokenMap();
        params.put("name", groupName);
        if (groupLogo != -1) {
            params.put("logo", String.valueOf(groupLogo));
        }
        params.put("type", groupType);
        params.put("ownerId", String.valueOf(user.getUserId()));
        params.put("about", groupAbout);
        return params;
    }

    /**
     * Returns true when the caller must stop: the topic is null or locked. The callback gets
     * onRequestFinish and then onFailure with ERROR_LOCK_TOPIC, so a null topic is reported with
     * the lock message too. Callers send their request only when this returns false.
     */
    private boolean checkTopicLockStatus(TopicBean topic, ResponseCallback<Void> back) {
        if (topic == null || topic.isLock()) {
            if (back != null) {
                back.onRequestFinish();
                back.onFailure(ERROR_LOCK_TOPIC, mResource.getString(R.string.topic_lock_tips));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the single eagerly built instance; it is never null.
     */
    public static ILearningGroupBiz getInstance() {
        return sInstance;
    }

    /**
     * Sends a praise request and, only on success, updates the topic locally. isPraise becomes
     * "U", praiseCount goes up by one and the current user is put first in lastPraiser, for
     * example 4 with [A, B] becomes 5 with [me, A, B]. topic must be non-null, which praiseTopic
     * ensures through the lock check.
     */
    private void sendPraiseRequest(int groupId, final TopicBean topic, ResponseCallback<Void> back) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getTopicPraiseUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", String.valueOf(groupId))
                .addParam("threadId", String.valueOf(topic.threadId))
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        topic.isPraise = "U";
                        topic.praiseCount++;
                        User user = getUser();
                        PraiseUser praiseUser = PraiseUser.createPraiseUser(user.getUserId(),
                                user.getFullName());
                        List<PraiseUser> list = topic.lastPraiser;
                        // The server data may leave lastPraiser null, so the list is created and
                        // stored back on the topic before the insert.
                        if (list == null) {
                            list = new ArrayList<PraiseUser>();
                            topic.lastPraiser = list;
                        }
                        // Index 0 puts the newest praiser first. Nothing trims the list, so it
                        // grows by one on each successful praise.
                        list.add(0, praiseUser);
                    }
                })
                .callback(back)
                .build().enqueue();
    }

    /**
     * Derives courseStatus for only the first entry of topic.course from its status, originType
     * and isHidden. A null or empty course list leaves the topic unchanged, but topic itself must
     * not be null.
     */
    final void setTopicCourseStatus(TopicBean topic) {
        List<CourseGroup> courses = topic.course;
        if (courses != null && courses.size() > 0) {
            CourseGroup course = courses.get(0);
            course.courseStatus = CourseStatus.checkCourseStatus(course.status,
                    course.originType, course.isHidden);
        }
    }

    @Override
    public void addGroupMember(long groupId, List<Long> modifiers, ResponseCallback<Void> back) {
        // The group id is sent as "id" and the member list is passed to the builder as the list
        // itself, not joined into a string.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getGroupMemberAddUrl())
                .addParams(makerTokenMap())
                .addParam("id", String.valueOf(groupId))
                .addParam("memberIds", modifiers)
                .callback(back).converter(new BaseCallConverter<Void>() {
        })
                .build().enqueue();
    }

    @Override
    public void commitTopicDiscuss(TopicDiscussReply reply, ResponseCallback<Void> back) {
        // A null reply or topic ends the call with onRequestFinish only, so the caller gets
        // neither a success nor a failure.
        if (reply == null || reply.getTopic() == null) {
            if (back != null) {
                back.onRequestFinish();
            }
            return;
        }
        // Held in a final variable so the success converter can raise postCount on the same object
        // the caller holds.
        final TopicBean topics = reply.getTopic();
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getCreateReplyUrl())
                .addParams(makerTokenMap())
                .addParam("threadId", topics.threadId)
                .addParam("content", reply.getContent())
                .addParam("fromUserId", reply.getFromUserId())
                .addParam("fromPostId", reply.getFromPostId())
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // Keeps the local reply count in step after the server accepts the reply,
                        // for example 7 becomes 8.
                        topics.postCount++;
                    }
                })
                .callback(back)
                .build().enqueue();
    }

    @Override
    public void createGroup(String groupName, int groupLogo, String groupType,
                            String groupAbout, List<Long> modifiers,
                            ResponseCallback<Void> back) {
        // Create sends no "id", only the shared group fields plus the initial member list.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getCreateGroupUrl())
                .addParams(buildCreateOrUpdateGroupMap(groupName, groupLogo, groupType, groupAbout))
                .addParam("memberIds", modifiers)
                .callback(back).converter(new BaseCallConverter<Void>() {
        })
                .build().enqueue();
    }

    @Override
    public void createTopic(String title, String content, long groupId,
                            List<UploadPicResult> pics, String course,
                            ResponseCallback<Void> back) {
        // Kept in a variable because the image and course parameters are added only under
        // conditions below.
        RequestBuilder builder = new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getCreateTopicUrl())
                .addParams(makerTokenMap())
                .addParam("title", title).addParam("content", content)
                .addParam("groupId", String.valueOf(groupId));
        // "imageIds" is sent only when at least one upload result exists; a null or empty list
        // sends no key.
        if (pics != null && pics.size() > 0) {
            builder.addParam("imageIds", UploadPicResult.getPhotoIds(pics));
        }
        // TextUtils.isEmpty covers both null and "", so "courses" is sent only for a non-empty
        // value.
        if (!TextUtils.isEmpty(course)) {
            builder.addParam("courses", course);
        }
        builder.callback(back)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().enqueue();
    }

    @Override
    public void deleteGroup(int groupId, ResponseCallback<Void> back) {
        // The group id goes in as an int here, while most other methods convert ids with
        // String.valueOf first.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getDeleteGroupUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", groupId)
                .converter(new BaseCallConverter<Void>() {
                })
                .callback(back)
                .build().enqueue();
    }

    @Override
    public void deleteGroupMember(long groupId, List<Long> modifiers, ResponseCallback<Void> back) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getGroupMemberDeleteUrl())
                .addParams(makerTokenMap())
                .addParam("id", String.valueOf(groupId))
                .addParam("memberIds", modifiers)
                .callback(back)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().enqueue();
    }

    @Override
    public void deleteOrExitGroup(GroupBean group, ResponseCallback<Void> back) {
        // A null group ends the call with onRequestFinish only.
        if (group == null) {
            if (back != null) {
                back.onRequestFinish();
            }
            return;
        }
        User user = getUser();
        // The owner deletes the group. Other users exit only if they are a member and the group
        // type is "P"; in any other case no request is sent and the callback is never called.
        if (group.ownerId == user.getUserId()) {
            deleteGroup(group.groupId, back);
        } else if (group.isMember() && "P".equals(group.type)) {
            exitGroup(group.groupId, back);
        }
    }

    @Override
    public void deleteTopic(TopicBean mNewTopicBean, ResponseCallback<Void> back) {
        // The lock check also rejects null, so mNewTopicBean is non-null inside this branch.
        if (!checkTopicLockStatus(mNewTopicBean, back)) {
            new CommonRequestBuilder<Void>().url(RequestUrlManager.getDeleteTopicUrl())
                    .addParams(makerTokenMap())
                    .addParam("groupId", mNewTopicBean.groupId)
                    .addParam("threadIds", mNewTopicBean.threadId)
                    .callback(back)
                    .converter(new BaseCallConverter<Void>() {
                    })
                    .build().enqueue();
        }
    }

    @Override
    public void deleteTopicDiscuss(int postId, int threadId, ResponseCallback<Void> back) {
        // Unlike commitTopicDiscuss, success here changes no local reply count.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getDeleteReplyUrl())
                .addParams(makerTokenMap())
                .addParam("threadId", String.valueOf(threadId))
                .addParam("postId", String.valueOf(postId))
                .callback(back).converter(new BaseCallConverter<Void>() {
        })
                .build().enqueue();
    }

    @Override
    public void exitGroup(int groupId, ResponseCallback<Void> back) {
        // Sends the group id under "id", while deleteGroup sends it under "groupId".
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getExitGroupUrl())
                .addParams(makerTokenMap())
                .addParam("id", groupId)
                .callback(back).converter(new BaseCallConverter<Void>() {
        })
                .build().enqueue();
    }

    @Override
    public void getGroupDetail(int groupId, ResponseCallback<GroupBean> back) {
        // The parsed GroupBean is handed to the callback with no extra processing.
        new CommonRequestBuilder<GroupBean>().url(RequestUrlManager.getGroupDetailsUrl())
                .callback(back)
                .addParams(makerTokenMap())
                .addParam("groupId", groupId)
                .converter(new BaseCallConverter<GroupBean>() {
                })
                .build().enqueue();
    }

    @Override
    public void getGroupList(int pageNo, int pageSize, PageResponseCallback<GroupBean> back) {
        // The page builder takes the page size first and the page number second.
        new PageRequestBuilder<GroupBean>(pageSize, pageNo)
                .url(RequestUrlManager.getGroupListUrl())
                .addParams(makerTokenMap())
                .callback(back)
                .converter(new PageConverter<GroupBean>() {
                })
                .build().enqueue();
    }

    @Override
    public void getGroupTopicList(int groupId, int moduleId, int sortType, PageResponseCallback<TopicBean> back) {
        // The topic list passes moduleId and sortType to the page builder's two constructor
        // arguments.
        new PageRequestBuilder<TopicBean>(moduleId, sortType)
                .url(RequestUrlManager.getTopicListUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", String.valueOf(groupId))
                .converter(new PageConverter<TopicBean>() {
                    // Runs once for each parsed item, so every topic in the page has its first
                    // course's status set before the callback sees the page.
                    @Override
                    protected void onParseItemFinish(int position, TopicBean pageItem) {
                        super.onParseItemFinish(position, pageItem);
                        setTopicCourseStatus(pageItem);
                    }
                })
                .callback(back)
                .build().enqueue();
    }

    @Override
    public void getTopicDetail(int threadId, ResponseCallback<TopicBean> back) {
        new CommonRequestBuilder<TopicBean>().url(RequestUrlManager.getTopicDetailsUrl())
                .addParams(makerTokenMap())
                .addParam("threadId", String.valueOf(threadId))
                .converter(new BaseCallConverter<TopicBean>() {
                    // Sets the course status on the single parsed topic before it reaches the
                    // callback.
                    @Override
                    protected void onParseValueFinish(String message, TopicBean value) {
                        super.onParseValueFinish(message, value);
                        setTopicCourseStatus(value);
                    }
                })
                .callback(back)
                .build().enqueue();
    }

    @Override
    public void getTopicDiscussList(int moduleId, int sortType, int threadId,
                                    PageResponseCallback<TopicDiscussBean> back) {
        // Discussion items are passed to the callback as parsed, with no course-status step.
        new PageRequestBuilder<TopicDiscussBean>(moduleId, sortType)
                .url(RequestUrlManager.getReplyListUrl())
                .addParams(makerTokenMap())
                .addParam("threadId", String.valueOf(threadId))
                .callback(back)
                .converter(new PageConverter<TopicDiscussBean>() {
                })
                .build().enqueue();
    }

    @Override
    public void praiseTopic(int groupId, TopicBean topic, ResponseCallback<Void> back) {
        // Checks run in order: null or locked first, then already praised. Each failure calls
        // onRequestFinish before onFailure, and only a topic that passes both checks reaches the
        // network.
        if (!checkTopicLockStatus(topic, back)) {
            if (topic.isPraise()) {
                if (back != null) {
                    back.onRequestFinish();
                    back.onFailure(ERROR_ALREADY_PRAISE,
                            mResource.getString(R.string.topic_already_praise));
                }
            } else {
                sendPraiseRequest(groupId, topic, back);
            }
        }
    }

    @Override
    public void setTopicLockStatus(final TopicBean topic, ResponseCallback<Void> back) {
        // A null topic ends the call with onRequestFinish only, with no failure message.
        if (topic == null) {
            if (back != null) {
                back.onRequestFinish();
            }
            return;
        }
        // Final so the anonymous converter can store the value it sent. A locked topic is sent "O"
        // and any other topic "L", which toggles the lock.
        final String lockStatus;
        if (topic.isLock()) {
            lockStatus = "O";
        } else {
            lockStatus = "L";
        }
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getTopicLockUrl())
                .addParams(makerTokenMap())
                .addParam("status", lockStatus)
                .addParam("threadIds", topic.threadId)
                .callback(back)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // Set on every success, both lock and unlock, so after an unlock
                        // lockUserId also holds the current user.
                        topic.lockUserId = getUser().getUserId();
                        topic.status = lockStatus;
                    }
                }).build().enqueue();
    }

    @Override
    public void setTopicStickStatus(final TopicBean topic, ResponseCallback<Void> back) {
        // A null topic ends the call with onRequestFinish only.
        if (topic == null) {
            if (back != null) {
                back.onRequestFinish();
            }
            return;
        }
        // Toggles the stick state: a stuck topic is sent "N" and any other topic "Y". The same
        // value is written to topic.isStick only after success.
        final String newStatus;
        if (topic.isStick()) {
            newStatus = "N";
        } else {
            newStatus = "Y";
        }
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getTopicStickUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", String.valueOf(topic.groupId))
                .addParam("id", String.valueOf(topic.threadId))
                .addParam("isStick", String.valueOf(newStatus))
                .callback(back)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        topic.isStick = newStatus;
                    }
                }).build().enqueue();
    }

    @Override
    public void updateGroup(long groupId, String groupName, int groupLogo,
                            String groupType, String groupAbout, List<Long> modifiers,
                            ResponseCallback<Void> back) {
        // Reuses the create map, so an update also sets ownerId to the current user and drops
        // "logo" when groupLogo is -1.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getUpdateGroupUrl())
                .addParams(buildCreateOrUpdateGroupMap(groupName, groupLogo, groupType, groupAbout))
                .addParam("id", String.valueOf(groupId))
                .addParam("memberIds", modifiers)
                .callback(back).converter(new BaseCallConverter<Void>() {
        }).build().enqueue();
    }

    @Override
    public void uploadGroupPic(File file, ResponseCallback<List<UploadPicResult>> back) {
        // Hands a single file to the shared upload helper, passing null as the second argument,
        // and sends the result list straight to the callback.
        UploadHelper.getInstance().uploadFile(file,
                null, back);
    }

    @Override
    public void uploadGroupPic(List<File> pic, ResponseCallback<List<UploadPicResult>> back) {
        // The list version hands all the files to the helper in one call.
        UploadHelper.getInstance().uploadFile(pic, null, back);
    }

    @Override
    public void upvoteReply(long threadPostId, String status, ResponseCallback<Void> back) {
        // status is forwarded unchanged and success changes no local object, so the caller must
        // update any reply it shows.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getReplyPraiseUrl())
                .addParams(makerTokenMap())
                .addParam("threadPostId", String.valueOf(threadPostId))
                .addParam("status", status)
                .callback(back).converter(new BaseCallConverter<Void>() {
        })
                .build().enqueue();
    }
}
