/*
 * Feeds a member grid in which one or two control cells follow the members: an add cell always,
 * plus a delete-mode cell when mIsCreate is true. getCount counts the extra cells, getItemViewType
 * maps the last positions to them, onCreateView picks the holder class by type and onBindView
 * fills each holder by its class. mDeleteMode is shared with the holders: the delete cell turns it
 * on, exitDeleteMode turns it off, and while it is on, member cells show a remove icon that
 * reports to OnMemberHandleListener.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

import java.util.List;

public class GroupMemberAdapter extends CommonAdapter<GroupMember> {
	/**
	 * The three type values stay within 0 to getViewTypeCount() - 1, as Android's Adapter contract
	 * requires.
	 */
	private static final int VIEW_DELETE_TYPE = 0;
	private static final int VIEW_ADD_TYPE = 1;
	private static final int VIEW_MEMBER_TYPE = 2;

	OnMemberHandleListener mOnMemberHandleListener;
	/**
	 * Package-private because the holders read it and GroupMemberDeleteHolder sets it.
	 */
	boolean mDeleteMode = false;
	/**
	 * Changes getCount and the position of the control cells, so it should be set before the grid
	 * is shown or be followed by a refresh.
	 */
	private boolean mIsCreate;

	public GroupMemberAdapter(Context context, List<GroupMember> datas) {
		super(context, datas);
	}

	public GroupMemberAdapter(Context context) {
		super(context);
	}

	public void setIsCreate(boolean isCreate) {
		this.mIsCreate = isCreate;
	}

	public boolean isCreate() {
		return mIsCreate;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Example with 3 members: when isCreate is true the count is 5, positions 0 to 2 are
		// members, 3 is add and 4 is delete; when it is false the count is 4 and position 3 is
		// add.
		int resultViewType = VIEW_ADD_TYPE;

		if (isCreate()) {
			if (position == getCount() -1) {
				resultViewType = VIEW_DELETE_TYPE;
			} else if (position == getCount() - 2) {
				resultViewType = VIEW_ADD_TYPE;
			} else {
				resultViewType = VIEW_MEMBER_TYPE;
			}
		} else {
			if (position == getCount() - 1) {
				resultViewType = VIEW_ADD_TYPE;
			} else {
				resultViewType = VIEW_MEMBER_TYPE;
			}
		}
		return resultViewType;
	}

	@Override
	public int getCount() {
		return isCreate() ? super.getCount() + 2 : super.getCount() + 1;
	}

	/**
	 * All three types inflate the same layout; each holder's constructor sets its own icon and
	 * click.
	 */
	@Override protected ViewHolder onCreateView(int position, ViewGroup parent) {
		ViewHolder viewHolder = null;

		switch (getItemViewType(position)) {
			case VIEW_DELETE_TYPE:
				viewHolder = new GroupMemberDeleteHolder(this, inflater(R.layout.groupmember_grid_item,null));
				break;
			case VIEW_ADD_TYPE:
				viewHolder = new GroupMemberAddHolder(this, inflater(R.layout.groupmember_grid_item,null));
				break;
			case VIEW_MEMBER_TYPE:
				viewHolder = new GroupMemberHolder(this, inflater(R.layout.groupmember_grid_item,null));
				break;
		}
		return viewHolder;
	}

	@Override protected void onBindView(int position, ViewHolder holder, GroupMember newData) {
		if (holder instanceof GroupMemberHolder && null != newData) {
			GroupMemberHolder temp = (GroupMemberHolder) holder;
			temp.mTvMemberName.setText(newData.memberName);
			UserHeaderHelper.displayUserHeaderWithUserId(getContext(), temp.mIvMemberIcon, newData.memberId, newData.photoPath);

			// A member whose own isCreate() is true never gets the remove icon; the tag lets
			// GroupMemberHolder's click report which member was tapped.
			if (mDeleteMode && !newData.isCreate()) {
				temp.mIvDelMember.setVisibility(View.VISIBLE);
			} else {
				temp.mIvDelMember.setVisibility(View.INVISIBLE);
			}
			temp.mIvDelMember.setTag(newData);
		} else if (holder instanceof GroupMemberDeleteHolder) {
			GroupMemberDeleteHolder temp = (GroupMemberDeleteHolder) holder;
			// The toggle shows only when isCreate is true and there is more than one member;
			// otherwise delete mode is also forced off, e.g. once deleting leaves a single member.
			if ( isCreate() && getList().size() > 1) {
				temp.mIvMemberDelete.setVisibility(View.VISIBLE);
			} else {
				mDeleteMode = false;
				temp.mIvMemberDelete.setVisibility(View.GONE);
			}
		} else if (holder instanceof GroupMemberAddHolder) {
			GroupMemberAddHolder temp = (GroupMemberAddHolder) holder;
			// With no members the add icon is hidden as well.
			if (!getList().isEmpty()) {
				temp.mIvMemberAdd.setVisibility(View.VISIBLE);
			} else {
				temp.mIvMemberAdd.setVisibility(View.GONE);
			}
		}
	}

	public boolean isDeleteMode() {
		return mDeleteMode;
	}

	/**
	 * notifyDataSetChanged rebinds every cell, so all remove icons disappear.
	 */
	public void exitDeleteMode() {
		mDeleteMode = false;
		notifyDataSetChanged();
	}

	public void setOnMemberHandleListener(OnMemberHandleListener onMemberHandleListener) {
		this.mOnMemberHandleListener = onMemberHandleListener;
	}

	public interface OnMemberHandleListener {

		void onMemberAdd();

		void onMemberDelete(GroupMember groupMember);
	}
}
