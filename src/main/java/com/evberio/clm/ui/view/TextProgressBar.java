/*
 * Progress bar that draws an optional line of text over itself, offset from its left edge and
 * centered vertically. init sets up the shared paint for all constructors, and each setter stores
 * its value and invalidates so onDraw repaints.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 自定义ProgressBar是为了让进度信息显示更完美
 * <p/>
 * 支持在ProgressBar前面显示文字
 */
public class TextProgressBar extends ProgressBar {

    private static final int DEFAULT_TEXT_PADDING = 10;
    private Paint mTextPaint;
    private CharSequence mText;

    private Rect mTextRect;

    private float mTextPadding;

    public TextProgressBar(Context context) {
        super(context);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(android.R.color.black));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setTextPadding(DEFAULT_TEXT_PADDING);
        setTextSize(12);

        mTextRect = new Rect();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText != null) {
            String strText = mText.toString();
            // Bounds are relative to the text origin, so centerX is about half the width and
            // centerY is negative, about half the text height above the baseline.
            mTextPaint.getTextBounds(strText, 0, mText.length(), mTextRect);
            // With center alignment the left edge lands near mTextPadding; for vertical centering,
            // height 40 with bounds -12 to 0 gives centerY -6 and baseline 26, so the text spans
            // 14 to 26.
            canvas.drawText(strText, mTextRect.centerX() + mTextPadding, getHeight() / 2 - mTextRect.centerY(), mTextPaint);
        }
    }

    public void setText(CharSequence text) {
        // Null keeps the current text; invalidate runs either way.
        if ((text != null) && !text.equals(mText)) {
            mText = text;
        }

        invalidate();
    }

    public void setTextColor(int resId) {
        // Expects a color resource id, not an ARGB value.
        mTextPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    /**
     * 设置距离左侧的距离
     */
    public void setTextPadding(float padding) {
        // Converted with display density, e.g. 10dp at density 2.0 gives 20px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
        if (px != mTextPadding) {
            mTextPadding = px;
        }

        invalidate();
    }

    public void setTextSize(float sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextSize(int unit, float size) {
        float px = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        if (px != mTextPaint.getTextSize()) {
            mTextPaint.setTextSize(px);
        }
        invalidate();
    }
}
