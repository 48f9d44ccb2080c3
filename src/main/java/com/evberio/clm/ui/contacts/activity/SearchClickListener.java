/*
 * Opens ContactSearchActivity when the search bar is tapped. The bar is hidden first, and
 * ContactListActivity.onResume shows it again on return.
 */
package com.evberio.clm.ui.contacts.activity;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final ContactListActivity activity;

    SearchClickListener(ContactListActivity fa) {
        this.activity = fa;
    }

    @Override
    public void onClick(View v) {
        activity.mContactSearchView.setVisibility(View.GONE);
        Intent intent = new Intent(activity,
                ContactSearchActivity.class);
        // Started for a result so that onActivityResult receives the 181 or 190 result codes.
        activity.startActivityForResult(intent, 180);
    }

}
