/*
 * Option view for single-choice questions whose toggle only ever turns it on.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.util.AttributeSet;

public class RadioView extends CompoundView {

    public RadioView(final Context context) {
        super(context);
    }

    public RadioView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        // Tapping an already checked option leaves it checked, so a choice can be moved to another
        // option but never cleared.
        if(!isChecked()) {
            super.toggle();
        }
    }
}
