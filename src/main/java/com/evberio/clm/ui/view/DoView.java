/*
 * Fills a circle in the paint's color, blue until setDoColor replaces it, centered in the padded
 * content area with a radius of half the shorter padded side.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.junlebao.clm.R;

/**
 * Round colored dot that tags a category.
 */
public class DoView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoView(Context context) {
        this(context, null);
    }

    public DoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(getResources().getColor(R.color.blue));
    }

    /**
     * @param color a color value, not a resource id
     */
    public void setDoColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 40x30 view with padding 5 on every side has 30x20 content, so the circle is
        // centered at (20, 15) with radius 10.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, mPaint);
    }
}
