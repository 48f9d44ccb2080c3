/*
 * Draws a ring with a progress arc, a centered icon and a percentage, all centered in the padded
 * content area, from fields that each setter stores before calling invalidate. setMax keeps max at
 * least 1, so the sweep and percentage divisions never divide by zero. setProgress clamps to the
 * max in force when it is called. Ring and icon are on by default; the percentage stays off until
 * it is enabled.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.junlebao.clm.R;

/**
 * Round download progress: an outer ring with a progress arc, and in the middle either an icon or
 * the percentage. Each part can be shown or hidden.
 */
public class CircularProgressBar extends View {

    private static final float STROKE_WIDTH_DIPS = 2f;
    private static final float TEXT_SIZE_SP = 10f;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mMax = 100;
    private int mProgress;
    private Drawable mCenterIcon;
    private boolean mDisplayOuterCircle = true;
    private boolean mDisplayCenterIcon = true;
    private boolean mDisplayProgressText;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Converts 2 dp to pixels; at density 3 the stroke is 6 px.
        mRingPaint.setStrokeWidth(STROKE_WIDTH_DIPS * density);
        mRingPaint.setColor(getResources().getColor(R.color.gray_c));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(STROKE_WIDTH_DIPS * density);
        mProgressPaint.setColor(getResources().getColor(R.color.blue));
        mTextPaint.setColor(getResources().getColor(R.color.blue));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the text follow the user's font-size setting, as sp values do.
        mTextPaint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        mMax = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        // Example: with max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setCenterIcon(int resId) {
        mCenterIcon = getResources().getDrawable(resId);
        invalidate();
    }

    public void setDisplayOuterCircle(boolean display) {
        mDisplayOuterCircle = display;
        invalidate();
    }

    public void setDisplayCenterIcon(boolean display) {
        mDisplayCenterIcon = display;
        invalidate();
    }

    public void setDisplayProgressText(boolean display) {
        mDisplayProgressText = display;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int width = getWidth() - left - getPaddingRight();
        final int height = getHeight() - top - getPaddingBottom();
        final int size = Math.min(width, height);
        final float cx = left + width / 2f;
        final float cy = top + height / 2f;

        if (mDisplayOuterCircle) {
            // Half the stroke lies outside the path, so the radius shrinks by half a stroke to
            // keep the ring inside the square. For size 48 and stroke 6 the radius is 21, and the
            // stroke reaches out to 24.
            float radius = (size - mRingPaint.getStrokeWidth()) / 2f;
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawOval(mOval, mRingPaint);
            // The sweep starts at -90 degrees, the top, and runs clockwise by 360 * progress /
            // max. For example, 25 of 100 gives 90 degrees, a quarter ending at three o'clock.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }

        if (mDisplayCenterIcon && mCenterIcon != null) {
            // An intrinsic size of 0 or less falls back to the ring size, and each side is capped
            // at size so the icon stays within the content square.
            int iconWidth = Math.min(mCenterIcon.getIntrinsicWidth() > 0 ? mCenterIcon.getIntrinsicWidth() : size, size);
            int iconHeight = Math.min(mCenterIcon.getIntrinsicHeight() > 0 ? mCenterIcon.getIntrinsicHeight() : size, size);
            int iconLeft = (int) (cx - iconWidth / 2f);
            int iconTop = (int) (cy - iconHeight / 2f);
            mCenterIcon.setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
            mCenterIcon.draw(canvas);
        }

        if (mDisplayProgressText) {
            // Multiplying by the long 100L keeps the product from overflowing int. Integer
            // division truncates, so 199 of 200 shows 99%.
            String text = (mProgress * 100L / mMax) + "%";
            // ascent is negative and descent positive, so subtracting their mean moves the
            // baseline until the glyphs are vertically centered on cy.
            float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(text, cx, baseline, mTextPaint);
        }
    }
}
