package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView used by the exam plan list; it behaves the same and has its own listener type.
 */
public class PlaneXListView extends XListView {

    public PlaneXListView(Context context) {
        super(context);
    }

    public PlaneXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaneXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
