/*
 * Share target that passes the param's id, image URL, name and origin type to
 * GroupIntentHelper.openChoiceGroup, which starts from the stored activity. It is registered under
 * platform 0. It keeps AbsShare's request code 0 and its empty onActivityResult, so results routed
 * here with code 0 have no effect.
 */
package com.evberio.clm.ui.share;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.junlebao.clm.R;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;

/**
 * 话题组分享实现
 * 
 * 
 */
public class TopicGroupShare extends AbsShare {

	public TopicGroupShare(Context context) {
		super(context);
	}

	private void openShareTopicGroup(long courseId, String courseImgUrl, String courseName, String originType) {
		GroupIntentHelper.openChoiceGroup(getActivity(), courseId, courseImgUrl, courseName, originType);
	}

	@Override
	public Drawable getShareIcon() {
		return getResource().getDrawable(R.drawable.share_topicgroup);
	}

	@Override
	public CharSequence getShareName() {
		return getResource().getString(R.string.share_topic_group_text);
	}

	@Override
	public void share(ShareParam param) {
		super.share(param);
		openShareTopicGroup(param.getCourseId(), param.getCourseImgUrl(), param.getCourseName(), param.getOriginType());
	}

	@Override
	public int getSharePlatform() {
		return 0;
	}
}
