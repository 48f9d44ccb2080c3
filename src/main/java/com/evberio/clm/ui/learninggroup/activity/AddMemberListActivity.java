/*
 * Contact picker used to choose learning group members, customising the shared contact list with
 * its own title, toasts and a count that leaves out the logged-in user.
 */
package com.evberio.clm.ui.learninggroup.activity;

import com.junlebao.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.contacts.activity.ContactListActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

/**
 * 添加成员
 */
public class AddMemberListActivity extends ContactListActivity {

	@Override
	protected String getContactListTitle() {
		return getString(R.string.group_add_member_title);
	}

	@Override
	protected int getContactSize(List<Contacts> list) {
		// Counts contacts whose id differs from the logged-in user's; five contacts including that
		// user give 4, and a null or empty list gives 0.
		int total = 0;
		if(list != null && list.size() > 0){
			for (Contacts contacts : list) {
				if(contacts.id != mLoginUser.getUserId()){
					total++;
				}
			}
		}
		return total;
	}

	@Override
	protected void remindContactAllSelect() {
		ToastUtil.showCustomToast(AddMemberListActivity.this, R.string.share_secret_group_no_all);
	}

	@Override
	protected String getNoSelectContactTips() {
		return getString(R.string.member_no_select_tips);
	}

	/**
	 * Returning true asks the shared list to mark the current user.
	 */
	@Override
	protected boolean whetherStampCurrentUser() {
		return true;
	}
}
