/*
 * Toggles a contact's selection when its row is tapped and keeps the activity's selection count
 * and right menu text in step.
 */
package com.evberio.clm.ui.contacts.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.service.user.entity.Contacts;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ContactListActivity activity;

    ItemClickListener(ContactListActivity fa) {
        this.activity = fa;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Position indexes the shared static list directly.
        Contacts bean = ContactListActivity.contactBeans.get(position);
        // Null rows and rows already added are ignored, so preselected contacts cannot be toggled.
        if (bean != null && !bean.isAdded) {
            if (ContactListActivity.contactBeans.get(position).isSelect) {
                ContactListActivity.contactBeans.get(position).isSelect = false;
                activity.mCurrentChoiceNum -= 1;
            } else {
                ContactListActivity.contactBeans.get(position).isSelect = true;
                activity.mCurrentChoiceNum += 1;
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateRightText();
        }
    }

}
