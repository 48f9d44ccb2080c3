/*
 * Hides the centre letter overlay; posted with a delay by showLetter.
 */
package com.evberio.clm.ui.contacts.activity;

import android.view.View;

class HideLetterRunnable implements Runnable {

    final ContactListActivity activity;

    HideLetterRunnable(ContactListActivity fa) {
        this.activity = fa;
    }

    @Override
    public void run() {
        activity.mContactLetter.setVisibility(View.GONE);
    }

}
