/*
 * Control cell that switches the adapter into delete mode on tap; the rebind that follows makes
 * the member remove icons appear, and only exitDeleteMode switches it back off.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.view.View;
import android.widget.ImageView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class GroupMemberDeleteHolder extends ViewHolder {
	final GroupMemberAdapter adapter;
	ImageView mIvMemberDelete;

	public GroupMemberDeleteHolder(GroupMemberAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;

		mIvMemberDelete = (ImageView) view.findViewById(R.id.study_team_member_icon_iv);
		mIvMemberDelete.setImageResource(R.drawable.ic_group_delete);

		mIvMemberDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.mDeleteMode = true;
				adapter.notifyDataSetChanged();
			}
		});
	}
}
