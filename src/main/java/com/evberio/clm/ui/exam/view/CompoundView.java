/*
 * Builds its two children in code: a fixed square letter box, and a content text that takes the
 * remaining width. It keeps its own checked flag, which a click toggles. setChecked refreshes the
 * drawable state so that state_checked is merged in, and because both children duplicate the
 * parent's state, their backgrounds and state color lists follow it. Two listener slots are
 * notified in order: the public one first, then the one a containing group sets.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.util.DensityUtils;

/**
 * An option row, a letter followed by the option content, that checks like a CompoundButton.
 * Both texts follow the checked state of the row, so state color lists apply to them.
 */
public class CompoundView extends LinearLayout implements Checkable {
    /**
     * This single state is merged in when the row is checked, and it fills the one extra slot that
     * onCreateDrawableState reserves.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private TextView mLeftText;
    private TextView mContentText;
    private boolean mChecked;
    private boolean mBroadcasting;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

    public CompoundView(Context context) {
        this(context, null);
    }

    public CompoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is made clickable so taps reach performClick, which does the toggling.
        setClickable(true);
        // 28dp converted to pixels for the current density, used as both the width and the height
        // of the letter box.
        int size = DensityUtils.dp2px(context, 28);

        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setBackgroundResource(R.drawable.exam_option_letter_background);
        // Without this, the letter box would not take on the row's checked or pressed state.
        mLeftText.setDuplicateParentStateEnabled(true);
        addView(mLeftText, new LayoutParams(size, size));

        mContentText = new TextView(context);
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentText.setDuplicateParentStateEnabled(true);
        // Zero width with weight 1 lets the content fill whatever the 28dp box and its 10dp margin
        // leave.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = DensityUtils.dp2px(context, 10);
        addView(mContentText, lp);
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super.performClick, so an OnClickListener already sees the
        // new value.
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value does nothing: no redraw and no callbacks.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            // Avoid infinite recursions if setChecked() is called from a listener
            if (mBroadcasting) {
                // A listener that calls setChecked changes the flag and redraws but starts no
                // second round of callbacks. The outer round carries on, and the second listener
                // receives the newer value because it reads mChecked.
                return;
            }
            mBroadcasting = true;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            if (mOnCheckedChangeWidgetListener != null) {
                mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
            }
            mBroadcasting = false;
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * For the group that holds this view only, so the user listener stays free.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    public void setCompoundLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setCompoundContentText(CharSequence text) {
        mContentText.setText(text);
    }

    /**
     * @param colorRes a color or color state list resource
     */
    public void setCompoundContentTextColor(int colorRes) {
        // The content color is given as a resource id, while the letter color takes a
        // ColorStateList that is already built.
        mContentText.setTextColor(getResources().getColorStateList(colorRes));
    }

    public void setCompoundLeftTextColor(ColorStateList colors) {
        mLeftText.setTextColor(colors);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Interface definition for a callback to be invoked when the checked state of a compound view
     * changed.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundView compoundView, boolean isChecked);
    }
}
