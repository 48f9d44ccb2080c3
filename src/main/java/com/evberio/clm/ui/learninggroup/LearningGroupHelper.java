/*
 * Static helpers shared by the group and topic screens. They merge contacts into a group's member
 * list while keeping the login user in it once, ordered first with role "O" when the group is
 * owned. They also choose praise and tag icons and the first praiser of a topic, and format HTML
 * member-count text. setTopicImages fills a row of up to three thumbnail views and opens a
 * full-size preview when one is tapped. The topic helpers read the list fields of TopicBean
 * directly.
 */
package com.evberio.clm.ui.learninggroup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.group.entity.TopicBean.PraiseUser;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.contacts.UserHeaderHelper;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.ImageLoaderManager.ImageConfig;
import com.teltalia.photoselector.PreviewActivity;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于帮助学习小组的一些操作
 *
 */
public final class LearningGroupHelper {
	/**
	 * The private constructor keeps this a holder of static methods that cannot be instantiated.
	 */
	private LearningGroupHelper() {
	}

	/**
	 * 添加联系人到小组列表
	 * @param group 待更新的小组信息
	 * @param contactsList 待添加的联系人列表
	 */
	public static void addContactToGroup(GroupBean group, List<Contacts> contactsList) {
		// The converted contacts are added first, and the login user is placed after that.
		List<GroupMember> members = convertGroupMembers(contactsList);
		group.addMemberList(members);

		// A fresh GroupMember for the login user, looked up in the group by indexForMember; -1
		// means the user is not yet in the list.
		GroupMember selfMember = createSelfMember();
		int index = group.indexForMember(selfMember);
		if (index == -1) {
			// If the user is new: for an owned group the user goes in at index 0 with role "O";
			// otherwise the user is appended at the end.
			if (group.isOwned()) {
				selfMember.role = "O";
				group.addMember(0, selfMember);
			} else {
				group.addMember(selfMember);
			}
		} else {
			// If the user is already listed, the group's own object is used so that removeMember
			// acts on it. An owned group moves it to index 0 as "O", while a group that is not
			// owned leaves its position and role unchanged.
			selfMember = group.getGroupMember(index);
			if (group.isOwned()) {
				selfMember.role = "O";
				group.removeMember(selfMember);
				group.addMember(0, selfMember);
			}
		}
	}

	/**
	 * 转换联系人信息到小组成员信息
	 * @param contactsList
	 * @return
	 */
	public static List<GroupMember> convertGroupMembers(List<Contacts> contactsList) {
		List<GroupMember> members = new ArrayList<GroupMember>();
		// A null contacts list gives an empty list, not null.
		if (contactsList != null) {
			for (Contacts contacts : contactsList) {
				GroupMember member = new GroupMember();
				member.memberId = contacts.id;
				member.memberName = contacts.fullName;
				member.photoPath = contacts.photoPath;
				members.add(member);
			}
		}
		return members;
	}

	public static GroupMember createSelfMember() {
		// The global application context is used, so this needs no Context argument.
		User loginUser = LoginUserUtils.getLoginUser(AppGlobalContext.getInstance().get());
		GroupMember selfMember = new GroupMember();
		selfMember.memberId = loginUser.getUserId();
		selfMember.memberName = loginUser.getFullName();
		selfMember.photoPath = loginUser.getPhotoPath();
		return selfMember;
	}

	/**
	 * 获取第一个主题用户赞
	 * @param topic
	 * @return
	 */
	public static PraiseUser getFirstTopicPraiseUser(TopicBean topic) {
		PraiseUser firstPraiseUser;
		// A null topic, or one with no praisers, gives a placeholder with id -1 and an empty name.
		// Callers therefore always get an object, and an id of -1 marks that there is no praiser.
		if (topic == null) {
			firstPraiseUser = PraiseUser.createPraiseUser(-1L, "");
		} else {
			List<PraiseUser> praiseUserList = topic.lastPraiser;
			if (praiseUserList != null && praiseUserList.size() > 0) {
				firstPraiseUser = praiseUserList.get(0);
			} else {
				firstPraiseUser = PraiseUser.createPraiseUser(-1L, "");
			}
		}
		return firstPraiseUser;
	}

	/**
	 * 获取赞的状态对应的图标
	 * @param isPraised
	 * @return
	 */
	public static int getPraiseStatusIcon(boolean isPraised) {
		return isPraised ? R.drawable.icon_praise_yes : R.drawable.icon_praise_no;
	}

	/**
	 * 获取主题标题右边的课程或者图片标识对应的Drawable
	 *
	 * @param context
	 * @param topic
	 * @return
	 */
	public static Drawable getTopicTitleRightIcon(Context context, TopicBean topic) {
		Drawable drawable = null;
		Resources res = context.getResources();
		int id = getTopicTitleRightIconId(topic);
		// An id of 0 means the topic has neither pictures nor a course, so null is returned.
		if (id > 0) {
			drawable = res.getDrawable(id);
			if (drawable != null) {
				if (id == R.drawable.icon_topic_piccourse_tag) {
					// Bounds are set in raw pixels: 53x24 for the combined picture-and-course tag
					// and 24x24 for the single tags.
					drawable.setBounds(0, 0, 53, 24);
				} else {
					drawable.setBounds(0, 0, 24, 24);
				}
			}
		}
		return drawable;
	}

	/**
	 * 获取主题标题右边的课程或者图片标识对应的res Id
	 *
	 * @param topic
	 * @return
	 */
	public static int getTopicTitleRightIconId(TopicBean topic) {
		int id = 0;
		boolean hasPic = hasPic(topic);
		boolean hasCourse = hasCourse(topic);
		// Mapping: pictures and course give the combined tag, pictures only give the picture tag,
		// course only gives the course tag, and neither gives 0.
		if (hasPic) {
			id = hasCourse ? R.drawable.icon_topic_piccourse_tag : R.drawable.icon_topic_pic_tag;
		} else {
			if (hasCourse) {
				id = R.drawable.icon_topic_course_tag;
			}
		}
		return id;
	}

	/**
	 * 是否有带课程
	 * @param topic
	 * @return
	 */
	public static boolean hasCourse(TopicBean topic) {
		boolean hasCourse = false;
		// topic must not be null; a null or empty course list counts as no course.
		List<CourseGroup> courseList = topic.course;
		if (courseList != null && courseList.size() > 0) {
			hasCourse = true;
		}
		return hasCourse;
	}

	/**
	 * 是否有带图片
	 * @param topic
	 * @return
	 */
	public static boolean hasPic(TopicBean topic) {
		boolean hasPic = false;
		// topic must not be null; a null or empty image list counts as no pictures.
		List<String> picList = topic.images;
		if (picList != null && picList.size() > 0) {
			hasPic = true;
		}
		return hasPic;
	}

	/**
	 * 转换成员信息对象列表为成员ID列表
	 * @param membersObjList
	 * @return
	 */
	public static List<Long> objectsToIds(List<GroupMember> membersObjList) {
		List<Long> membersIdList = new ArrayList<Long>();
		// membersObjList must not be null. The ids keep the order of the members.
		for (GroupMember member : membersObjList) {
			membersIdList.add(member.memberId);
		}
		return membersIdList;
	}

	/**
	 * 设置小组能创建的成员数量
	 * @param textView
	 */
	public static void setGroupCanNumberText(Context context, TextView textView, int freeGroupUserCount) {
		// The count is wrapped with the color #FF3333 through SpannedUtils, put into the string
		// resource, and then parsed by Html.fromHtml so the TextView shows the colored count.
		// setGroupMemberCount below works the same way.
		String membersRawText = context.getResources().getString(R.string.study_create_canmember,
				SpannedUtils.convertHtmStringNoPrefixSuffix("#FF3333", freeGroupUserCount));
		Spanned spanResMsg = Html.fromHtml(membersRawText);
		textView.setText(spanResMsg);
	}

	/**
	 * 设置小组成员个数
	 * @param textView
	 */
	public static void setGroupMemberCount(Context context, TextView textView, int memberCount) {
		String membersRawText = context.getResources().getString(R.string.study_group_member_count,
				SpannedUtils.convertHtmStringNoPrefixSuffix("#FF3333", memberCount));
		Spanned spanResMsg = Html.fromHtml(membersRawText);
		textView.setText(spanResMsg);
	}

	/**
	 * 设置帖子的图片
	 * @param context
	 * @param containerLayout
	 * @param imageConfig
	 * @param topic
	 */
	public static void setTopicImages(final Context context, ViewGroup containerLayout, ImageConfig imageConfig,
									  TopicBean topic, TextView picCountTv) {
		// At most three thumbnails are shown. thumbnailImages sets how many are shown, and images
		// supplies the full-size list for the preview.
		final int max = 3;
		final List<String> thumbnailList = topic.thumbnailImages;
		final List<String> imageList = topic.images;
		int size = max;
		if (imageConfig == null) {
			imageConfig = new ImageConfig(R.drawable.picture_loading, R.drawable.picture_loading);
		}
		// For example, 5 thumbnails give picCount 3 and a visible counter showing 5, and exactly 3
		// also shows the counter because of >=. With 2 thumbnails the counter is hidden and the
		// third slot is left blank.
		int picCount = thumbnailList.size();
		if (picCount >= size) {
			picCount = size;
			if (picCountTv != null) {
				picCountTv.setVisibility(View.VISIBLE);
				picCountTv.setText(context.getString(R.string.pic_count, thumbnailList.size()));
			}
		} else {
			if (picCountTv != null) {
				picCountTv.setVisibility(View.GONE);
			}
		}
		// containerLayout must have at least three children. Unused slots become INVISIBLE so the
		// row keeps its spacing, and any child that is not an ImageView becomes GONE.
		for (int i = 0; i < size; i++) {
			View childView = containerLayout.getChildAt(i);
			if (i >= picCount) {
				childView.setVisibility(View.INVISIBLE);
				continue;
			}
			if (childView instanceof ImageView) {
				childView.setVisibility(View.VISIBLE);
				// A final copy of the index for the listener. The preview opens images at the same
				// index as the thumbnail, so the two lists must line up.
				final int j = i;
				ImageView iv = (ImageView) childView;
				ImageLoaderManager.getInstance().displayImage(iv, thumbnailList.get(i), imageConfig);
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, PreviewActivity.class);
						// The list is cast to Serializable, so the List object held by
						// topic.images must be one that implements Serializable at runtime.
						intent.putExtra("photos", (Serializable) imageList);
						intent.putExtra("currentItem", j);
						context.startActivity(intent);
					}
				});
			} else {
				childView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置用户头像
	 * @param context
	 * @param imageView
	 * @param userId
	 * @param photoPath
	 */
	public static void setTopicUserPhoto(Context context, ImageView imageView, long userId, String photoPath) {
		// Delegates to UserHeaderHelper, which gets the user id along with the photo path.
		UserHeaderHelper.displayUserHeaderWithUserId(context, imageView, userId, photoPath);
	}
}
