/*
 * Receives the contact list loaded by UserBiz for ContactListActivity and refills the activity's
 * shared static list in place. On success it records the total and marks contacts already added.
 * It then refreshes the adapter and only then enables item clicks. Failures show the server
 * message, and every request finish dismisses the loading dialog.
 */
package com.evberio.clm.ui.contacts.activity;

import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

class ContactsCallback implements ResponseCallback<List<Contacts>> {

    final ContactListActivity activity;

    ContactsCallback(ContactListActivity fa) {
        this.activity = fa;
    }


    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.showCustomToast(activity, msg);
    }

    @Override
    public void onRequestFinish() {
        // Assumes the dialog was created by showLoadingDialog before the request started.
        activity.mLoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response<List<Contacts>> response) {
        List<Contacts> data = response.getValues();
        if (data != null) {
            // Clear and addAll keep the same list object that the adapter was built on; null data
            // leaves the previous contents untouched.
            ContactListActivity.contactBeans.clear();
            ContactListActivity.contactBeans.addAll(data);
            activity.mTotalSize = activity.getContactSize(ContactListActivity.contactBeans);
            // isAdded is only reassigned when a preselected list was passed in; otherwise the
            // loaded values are kept.
            if (activity.mPassChoiceContacts != null
                    && ContactListActivity.contactBeans.size() > 0) {
                for (Contacts bean : ContactListActivity.contactBeans) {
                    bean.isAdded = activity.checkAlreadyAdd(bean.id);
                    if (activity.whetherStampCurrentUser()) {
                        // Subclasses that return true also lock the logged-in user's own row as
                        // added.
                        bean.isAdded = (bean.isAdded || activity.mLoginUser.getUserId() == bean.id);
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
            activity.mContactList
                    .setOnItemClickListener(activity.listener);
        }
    }

}
