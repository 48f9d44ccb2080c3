/*
 * Looks up the views of one group_list_item row once, in the constructor, so
 * GroupAdapter.onBindView can set them directly; the fields are public for that adapter's use.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class GroupHolder extends ViewHolder {
	final GroupAdapter adapter;
	public TextView tv_title;
	public TextView tv_topicnum;
	public ImageView iv_left;
	public ImageView iv_right;
	public ImageView iv_icon;

	public GroupHolder(GroupAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;

		tv_title = (TextView) view.findViewById(R.id.tv_groupitem_title);
		tv_topicnum = (TextView) view.findViewById(R.id.tv_groupitem_topicnum);
		iv_left = (ImageView) view.findViewById(R.id.iv_groupitem_left);
		iv_right = (ImageView) view.findViewById(R.id.iv_groupitem_right);
		iv_icon = (ImageView) view.findViewById(R.id.iv_groupitem_icon);
	}
}
