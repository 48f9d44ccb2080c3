/*
 * Contact picker used to share a course: it reuses ContactListActivity, allowing select-all and
 * supplying share-specific title and no-selection tip strings.
 */
package com.evberio.clm.ui.course.activity;

import com.junlebao.clm.R;
import com.evberio.clm.ui.contacts.activity.ContactListActivity;

/**
 * 选择好友分享
 */
public class CourseShareContactListActivity extends ContactListActivity {

    @Override
    protected boolean isAllowAllSelect() {
        return true;
    }

    @Override
    protected String getNoSelectContactTips() {
        return getString(R.string.share_no_select_tips);
    }

    @Override
    protected String getContactListTitle() {
        return getString(R.string.share_contact_title);
    }

}
