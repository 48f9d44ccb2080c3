package com.evberio.clm.ui.contacts.activity;

import android.widget.AbsListView;

/**
 * Keeps the letter index bar in step with scrolling by highlighting the first letter of the
 * topmost visible row.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final ContactListActivity activity;

    ListScrollListener(ContactListActivity fa) {
        this.activity = fa;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Empty implements
    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        if (ContactListActivity.contactBeans.size() > 0) {
            // The first visible position is used as an index into the shared list, so rows must
            // map one to one onto contactBeans.
            activity.mContactLetterList.setSelectedLetter(ContactListActivity.contactBeans.get(
                    first).firstLetter);
        }
    }

}
