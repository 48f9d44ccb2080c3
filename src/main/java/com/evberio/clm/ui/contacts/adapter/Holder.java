/*
 * Caches one contact row's views so that recycled rows skip findViewById, and keeps the adapter
 * that created it.
 */
package com.evberio.clm.ui.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {
    TextView head;
    TextView name;
    TextView section;
    ImageView choiceState;
	ImageView headImageView;

    final ContactLetterAdapter adapter;

	Holder(ContactLetterAdapter adapter) {
        this.adapter = adapter;
    }
}
