/*
 * Control cell that shows the add icon and, on tap, calls onMemberAdd when a listener is set and
 * the adapter is not in delete mode.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.view.View;
import android.widget.ImageView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class GroupMemberAddHolder extends ViewHolder {
	final GroupMemberAdapter adapter;
	ImageView mIvMemberAdd;

	public GroupMemberAddHolder(GroupMemberAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;

		mIvMemberAdd = (ImageView) view.findViewById(R.id.study_team_member_icon_iv);
		mIvMemberAdd.setImageResource(R.drawable.ic_group_add);

		mIvMemberAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While delete mode is on, taps on add are ignored.
				if (adapter.mOnMemberHandleListener != null && !adapter.mDeleteMode) {
					adapter.mOnMemberHandleListener.onMemberAdd();
				}
			}
		});
	}
}
