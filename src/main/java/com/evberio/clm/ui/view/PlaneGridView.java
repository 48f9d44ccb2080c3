package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height grid of the exam plan list header; every cell is laid out, so getChildAt(position)
 * reaches any item.
 */
public class PlaneGridView extends FullGridView {

    public PlaneGridView(Context context) {
        super(context);
    }

    public PlaneGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaneGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
