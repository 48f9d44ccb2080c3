/*
 * One member cell with name, avatar and a remove icon whose tap reports the member to the
 * adapter's listener.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.ui.base.ViewHolder;

class GroupMemberHolder extends ViewHolder {
	final GroupMemberAdapter adapter;
	TextView mTvMemberName;
	ImageView mIvMemberIcon;
	ImageView mIvDelMember;

	public GroupMemberHolder(GroupMemberAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;

		mTvMemberName = (TextView) view.findViewById(R.id.tv_groupmember_title);
		mIvMemberIcon = (ImageView) view.findViewById(R.id.study_team_member_icon_iv);
		mIvDelMember = (ImageView) view.findViewById(R.id.iv_delete);
		// The member comes from the view tag that onBindView sets; this holder does not remove it
		// from the list itself, so the listener must do that and refresh the adapter.
		mIvDelMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter.mOnMemberHandleListener != null) {
					adapter.mOnMemberHandleListener.onMemberDelete((GroupMember) v.getTag());
				}
			}
		});
	}
}
