/*
 * Shows a text label and an icon, inflated from a layout into this frame. Both can come from XML
 * attributes at construction and be changed later through the setters.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;

/**
 * 右侧的文字和图标指示区域
 */
public class RightIndicatorView extends FrameLayout {

    private TextView mIndicatorText;
    private ImageView mIndicatorIcon;

    public RightIndicatorView(Context context) {
        // With null attrs, text and icon come only from any style defaults.
        this(context, null);
    }

    public RightIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the lookups, since both child views come from this layout.
        inflate(getContext(), R.layout.right_indicator_view, this);
        mIndicatorText = (TextView) findViewById(R.id.indicator_text);
        mIndicatorIcon = (ImageView) findViewById(R.id.indicator_icon);

        // 属性0为文字，属性1为图标
        TypedArray ta = context.obtainStyledAttributes(attrs, com.evberio.clm.R.styleable.RightIndicatorView, defStyleAttr, 0);
        setIndicatorText(ta.getString(0));
        mIndicatorIcon.setImageDrawable(ta.getDrawable(1));
        // Recycled only after both values are read; ta must not be used afterwards.
        ta.recycle();
    }

    /**
     * 设置右侧图标的资源
     */
    public void setIndicatorIcon(int resId) {
        mIndicatorIcon.setImageResource(resId);
    }

    public void setIndicatorText(CharSequence text) {
        mIndicatorText.setText(text);
    }
}
