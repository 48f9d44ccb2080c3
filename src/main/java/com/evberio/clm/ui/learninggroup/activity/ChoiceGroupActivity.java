/*
 * Lets the user pick a learning group from a list and then opens topic creation for it, forwarding
 * activity results and title bar clicks to the list manager.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.learninggroup.GroupListManager;
import com.evberio.clm.ui.learninggroup.GroupListManager.OnGroupListItemClick;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 选择小组
 */
public class ChoiceGroupActivity extends BaseStyleActivity {
	private GroupListManager mGroupListManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager builds the list content and uses the title bar; its content view is set as
		// this screen's layout only after the click listener is attached.
		mGroupListManager = new GroupListManager(this, getTitleBarLayout(),
				true);
		initEvent();
		setContentView(mGroupListManager.getContentView());
	}

	private void initEvent() {
		mGroupListManager
				.setOnGroupListItemClick(new OnGroupListItemClick() {

					@Override
					public void onGroup(GroupBean bean) {
						startCreateTopic(bean);
					}
				});
	}

    final void startCreateTopic(GroupBean bean){
        // Only open groups, or groups the user belongs to, may receive a topic; a null bean or any
        // other group only shows a no-permission toast.
        if (null != bean && (bean.isOpenType() || bean.isMember())) {
            // Copying the incoming intent keeps any extras the caller passed, then adds the group
            // name and id and retargets it to TopicsCreateActivity.
            Intent intent = new Intent(getIntent());
            intent.putExtra("groupName", bean.name);
            intent.putExtra("groupId", bean.groupId);
            intent.setClass(ChoiceGroupActivity.this,
                    TopicsCreateActivity.class);
            startActivity(intent);
            // Finishing removes this picker, so leaving the topic screen does not return to it.
            finish();
        } else {
            ToastUtil.showCustomToast(ChoiceGroupActivity.this, R.string.group_share_not_permission);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The manager gets every result unfiltered and decides itself which request codes it
		// handles.
		mGroupListManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRightMenuClick(View view){
		super.onRightMenuClick(view);
		mGroupListManager.onRightMenuClick(view);
	}

}
