/*
 * Adds nothing to CompoundView; each of its three constructors passes its arguments unchanged to
 * the matching CompoundView constructor.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxView extends CompoundView {

    public CheckBoxView(Context context) {
        super(context);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
