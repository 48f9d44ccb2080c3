/*
 * Clips the image view's drawing to a rounded rectangle that covers the whole view. onSizeChanged
 * rebuilds the clip path for the current size, and onDraw applies that path around the normal
 * ImageView drawing.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its drawable with rounded corners.
 */
public class RoundImageView extends ImageView {

    private static final int DEFAULT_RADIUS_DIPS = 6;

    private final Path mClipPath = new Path();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius in pixels is 6 dp times the display density, for example 18 px at density
        // 3.0. It stays fixed for the life of the view.
        mRadius = DEFAULT_RADIUS_DIPS * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The path is rebuilt from scratch on every size change, so the corners follow the current
        // edges.
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving before the clip and restoring afterwards keeps the clip from reaching any later
        // drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
