/*
 * Handles touches on the letter index bar. It shows the touched letter in the centre and jumps the
 * list to the first contact under it. When that letter has no contacts, it picks a neighbouring
 * letter that does.
 */
package com.evberio.clm.ui.contacts.activity;

import com.evberio.clm.ui.view.MyLetterListView;

class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener {

    final ContactListActivity activity;

    LetterTouchListener(ContactListActivity fa) {
        this.activity = fa;
    }

    @Override
    public void onTouchingLetterChanged(final String str) {
        // Nothing happens until contacts have loaded.
        if (ContactListActivity.contactBeans.size() > 0) {
            activity.showLetter(str);
            int position = activity.adapter.getPositionForSection(str
                    .charAt(0));
            boolean find = false;
            // A -1 position means no contact starts with the touched letter.
            if (position == -1) {
                // 先向后查找有联系人的字母，找不到再向前查找
                boolean current = false;
                // Walks mLetterArray forward and starts testing only once it reaches the touched
                // letter. For example, if C and D are empty and E has contacts, touching C jumps
                // to E.
                for (String letter : activity.mLetterArray) {
                    if (letter.equals(str)) {
                        current = true;
                    }
                    if (current
                            && activity.adapter
                            .getPositionForSection(letter
                                    .charAt(0)) != -1) {
                        position = activity.adapter
                                .getPositionForSection(letter
                                        .charAt(0));
                        activity.mContactList.setSelection(position);
                        find = true;
                        break;
                    }
                }
                // When no later letter has contacts, the same walk runs backward from the end. For
                // example, touching Y with nothing after it jumps to the nearest earlier letter
                // with contacts.
                if (!find) {
                    current = false;
                    for (int i = activity.mLetterArray.length - 1; i >= 0; i--) {
                        // If the touched string is not in mLetterArray, current never becomes true
                        // and the list does not move.
                        if (activity.mLetterArray[i].equals(str)) {
                            current = true;
                        }
                        if (current
                                && activity.adapter
                                .getPositionForSection(activity.mLetterArray[i]
                                        .charAt(0)) != -1) {
                            position = activity.adapter
                                    .getPositionForSection(activity.mLetterArray[i]
                                            .charAt(0));
                            activity.mContactList.setSelection(position);
                            break;
                        }
                    }
                }
            } else {
                activity.mContactList.setSelection(position);
            }
        }
    }

}
