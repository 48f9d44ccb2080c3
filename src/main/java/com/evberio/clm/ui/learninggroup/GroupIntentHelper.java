/*
 * Builds the Intents that open the learning-group screens (create, edit, detail, topic list, topic
 * creation, topic detail and course group choice) and, in most methods, starts them right away.
 * The create, edit and detail launches all pass a "group_mode" extra of 0, 1 and 2, so the
 * receiving screen reads one key to tell the cases apart. Most launches use startActivityForResult
 * with a fixed request code, so results come back to the caller's onActivityResult.
 * GroupListManager reuses buildCreateActivityIntent with the same request code 258 used by
 * openEditGroupActivity. openGroupTopic is the one launch with a permission check: it may show a
 * toast instead of opening a screen.
 */
package com.evberio.clm.ui.learninggroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.learninggroup.activity.ChoiceGroupActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupDetailActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupEditActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsCreateActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsDetailActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.Serializable;

/**
 * 帮助activity或者fragment之间的跳转
 *
 */
public final class GroupIntentHelper {
	/**
	 * The private constructor keeps this a holder of static methods that cannot be instantiated.
	 */
	private GroupIntentHelper() {
	}

	/**
	 * 构造小组信息创建intent
	 * @param context
	 * @return
	 */
	public static Intent buildCreateActivityIntent(Context context) {
		// A mode of 0 here, 1 in the edit intent and 2 in the detail intent means the target
		// screen only has to read "group_mode".
		Intent intent = new Intent(context, GroupEditActivity.class);
		intent.putExtra("group_mode", 0);
		return intent;
	}

	/**
	 * 构造小组信息编辑或者邀请成员的intent
	 * @param act
	 * @param groupDetails
	 * @return
	 */
	public static Intent buildEditGroupActivityIntent(Activity act, Serializable groupDetails) {
		// Returns the Intent without starting it, so a caller can launch it from either an
		// activity or a fragment; openEditGroupActivity starts it with request code 258.
		Intent intent = new Intent();
		intent.putExtra("group_mode", 1);
		intent.putExtra("group_details", groupDetails);
		intent.setClass(act, GroupEditActivity.class);
		return intent;
	}

	/**
	 * 打开线上课程选择小组的页面
	 * @param act
	 * @param courseId 课程唯一ID
	 * @param courseImgUrl 课程封面路径
	 * @param courseTitle 课程标题
	 * @param courseType 课程类型
	 */
	public static void openChoiceGroup(Activity act, long courseId, String courseImgUrl, String courseTitle, String courseType) {
		Intent intent = new Intent();
		// The id is sent as a String, so the receiver must read "courseId" as a String extra; for
		// example 42 arrives as "42".
		intent.putExtra("courseId", String.valueOf(courseId));
		intent.putExtra("courseImgUrl", courseImgUrl);
		intent.putExtra("course_title", courseTitle);
		intent.putExtra("courseType", courseType);
		intent.setClass(act, ChoiceGroupActivity.class);
		act.startActivity(intent);
	}

	/**
	 * 打开小组信息编辑界面
	 * @param act
	 * @param groupDetails
	 */
	public static void openEditGroupActivity(Activity act, Serializable groupDetails) {
		// Request code 258 is shared with group creation in GroupListManager, whose
		// onActivityResult looks only at the result code.
		act.startActivityForResult(buildEditGroupActivityIntent(act, groupDetails), 258);
	}

	/**
	 * 打开小组详情界面
	 * @param act
	 * @param group
	 */
	public static void openGroupDetail(Activity act, GroupBean group) {
		// A null group makes this method do nothing, with no message.
		if (group != null) {
			Intent intent = new Intent();
			intent.putExtra("groupId", group.groupId);
			intent.putExtra("ownerId", group.ownerId);
			intent.putExtra("isMember", group.isMember);

			intent.putExtra("group_mode", 2);
			intent.setClass(act, GroupDetailActivity.class);
			act.startActivityForResult(intent, 260);
		}
	}

	/**
	 * 打开小组话题界面
	 * @param fragment
	 * @param group
	 */
	public static void openGroupTopic(Fragment fragment, GroupBean group) {
		if (group != null) {
			User loginUser = LoginUserUtils.getLoginUser(fragment.getContext());
			Activity activity = fragment.getActivity();
			// Opening is allowed if any one of three holds: the login user is a super admin, the
			// group is open, or the user is a member. Starting from the fragment sends the result
			// to the fragment's onActivityResult.
			if (loginUser.isSuperAdmin() || group.isOpenType() || group.isMember()) {
				Intent intent = new Intent(activity, GroupTopicActivity.class);
				intent.putExtra("groupId", group.groupId);
				intent.putExtra("groupObject", group);
				fragment.startActivityForResult(intent, 259);
			} else {
				// Otherwise the user only gets a toast, using the fragment's host activity for
				// both the context and the string.
				ToastUtil.showCustomToast(activity, activity.getString(R.string.study_team_not_enough_level));
			}
		}
	}

	/**
	 * 打开创建话题页面
	 * @param activity
	 * @param groupId
	 * @param groupName
	 */
	public static void openTopicCreate(Activity activity,int groupId, String groupName){
		Intent intent = new Intent();
		intent.setClass(activity, TopicsCreateActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		// Request code 1000 is used for topic creation.
		activity.startActivityForResult(intent,1000);
	}

	/**
	 * 打开话题详情页面
	 * @param activity
	 * @param groupName
	 * @param ownerId
	 * @param topic
     */
	public static void openTopicDetails(Activity activity, String groupName, long ownerId, TopicBean topic) {
		Intent intent = new Intent();
		intent.putExtra("groupName", groupName);
		// topic must not be null because threadId is read from it; the whole topic is also passed
		// as an extra alongside the id.
		intent.putExtra("threadId", topic.threadId);
		intent.putExtra("ownerId", ownerId);
		intent.putExtra("topic", topic);
		intent.setClass(activity, TopicsDetailActivity.class);
		activity.startActivityForResult(intent, 261);
	}
}
