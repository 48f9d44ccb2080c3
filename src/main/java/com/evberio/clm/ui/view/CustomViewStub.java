/*
 * Stays GONE, measures to zero and draws nothing until an inflate call swaps it out of its parent.
 * Each call puts the new view at the index held either by the stub or by the view the previous
 * call added, and reuses the stub's layout params. inflateForId inflates against the parent
 * without attaching, then hands the result to inflateForView.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Invisible placeholder that is replaced in its parent by a layout or a view, which takes over the
 * stub's position and layout params. A later call replaces the view that the previous call put
 * there.
 */
public class CustomViewStub extends View {

    private ViewGroup mParent;
    private View mInflatedView;

    public CustomViewStub(Context context) {
        this(context, null);
    }

    public CustomViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    private ViewGroup getStubParent() {
        if (mParent == null) {
            ViewParent parent = getParent();
            if (!(parent instanceof ViewGroup)) {
                // The parent is cached on the first call, while the stub is still attached. After
                // the stub has been removed, getParent() returns null, and only the cached parent
                // lets later calls work.
                throw new IllegalStateException("CustomViewStub must have a non-null ViewGroup parent");
            }
            mParent = (ViewGroup) parent;
        }
        return mParent;
    }

    public View inflateForId(int layoutResId) {
        // Passing the parent with attachToRoot false gives the root element layout params of the
        // parent's type without adding it.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, getStubParent(), false);
        return inflateForView(view);
    }

    public View inflateForView(View view) {
        ViewGroup parent = getStubParent();
        View current = mInflatedView != null ? mInflatedView : this;
        int index = parent.indexOfChild(current);
        parent.removeViewInLayout(current);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        mInflatedView = view;
        return view;
    }
}
