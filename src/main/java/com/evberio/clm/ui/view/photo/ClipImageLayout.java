/*
 * Lets the user pan and pinch-zoom a bitmap behind a centred square frame, then crops what the
 * frame shows. A single Matrix maps bitmap pixels to view coordinates. setImage and onSizeChanged
 * rebuild it so the bitmap just covers the frame, and drags and the scale detector post
 * translations and scales onto it. After each drag or zoom, keepFrameCovered pushes the picture
 * back over the frame. onDraw draws the bitmap with that matrix, dispatchDraw shades everything
 * outside the frame, and clip() replays the same matrix into a frame-sized bitmap.
 */
package com.evberio.clm.ui.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Photo cropper: the picture can be moved and zoomed behind a fixed square frame, and clip()
 * returns the part inside the frame. The picture always covers the frame.
 */
public class ClipImageLayout extends FrameLayout {

    private static final int FRAME_MARGIN_DIPS = 20;
    /**
     * Zoom is capped at four times the scale at which the bitmap just covers the frame.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mFrame = new Rect();
    private final Path mShadePath = new Path();
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array for reading the matrix scale without allocating on every call.
     */
    private final float[] mValues = new float[9];
    private final int mFrameMargin;
    private final ScaleGestureDetector mScaleDetector;

    private Bitmap mBitmap;
    /**
     * The scale at which the bitmap just covers the frame, which is also the smallest zoom
     * allowed.
     */
    private float mMinScale;
    private float mLastX;
    private float mLastY;
    /**
     * Pointer count of the last handled event. A change resets the drag reference point, and 0
     * means no drag is under way.
     */
    private int mLastPointerCount;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default, so it is switched on here for the bitmap to be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // The frame is inset by this margin on the shorter side; for example, 20 dp at density 3.0
        // rounds to 60 px.
        mFrameMargin = (int) (FRAME_MARGIN_DIPS * density + 0.5f);
        mShadePaint.setColor(0xAA000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the scale by the detector's factor, around the focus
                // point between the fingers.
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Shows bitmap fitted to cover the frame; null clears the picture.
     */
    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        resetMatrix();
        invalidate();
    }

    /**
     * The picture inside the frame, at the frame's size on screen; null when there is no picture.
     */
    public Bitmap clip() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(mFrame.width(), mFrame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by the frame's top-left corner makes that corner the result's origin, so
        // drawing with the view matrix copies exactly what the frame shows.
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame side is the shorter view side minus both margins, never negative. For example,
        // a 1080x1920 view with a 60 px margin gives a side of 960 at left 60 and top 480.
        int side = Math.max(0, Math.min(w, h) - 2 * mFrameMargin);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        mFrame.set(left, top, left + side, top + side);
        mShadePath.reset();
        // Under the even-odd rule the inner frame rectangle becomes a hole, so the shade fills
        // only the area outside the frame.
        mShadePath.setFillType(Path.FillType.EVEN_ODD);
        mShadePath.addRect(0, 0, w, h, Path.Direction.CW);
        mShadePath.addRect(new RectF(mFrame), Path.Direction.CW);
        // A new size means a new frame, so the zoom and pan are reset to the cover fit.
        resetMatrix();
    }

    private void resetMatrix() {
        mMatrix.reset();
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        // The larger of the two ratios makes both bitmap sides at least the frame side. For
        // example, a 2000x1000 bitmap in a 960 px frame gets max(0.48, 0.96) = 0.96, giving
        // 1920x960.
        mMinScale = Math.max(mFrame.width() / (float) bw, mFrame.height() / (float) bh);
        mMatrix.postScale(mMinScale, mMinScale);
        // Centres the scaled bitmap on the frame.
        mMatrix.postTranslate(mFrame.centerX() - bw * mMinScale / 2f, mFrame.centerY() - bh * mMinScale / 2f);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Scaling is uniform and the matrix holds no rotation, so MSCALE_X is the current zoom.
        return mValues[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float px, float py) {
        float scale = getScale();
        // The target is clamped between mMinScale and four times mMinScale. For example, with a
        // minimum of 0.96, a current zoom of 3.5 and a factor of 1.2, the target 4.2 is clamped to
        // 3.84, so the matrix scales by 3.84 / 3.5 around the focus point.
        float target = Math.max(mMinScale, Math.min(scale * factor, mMinScale * MAX_SCALE_TIMES));
        mMatrix.postScale(target / scale, target / scale, px, py);
        keepFrameCovered();
        invalidate();
    }

    private void keepFrameCovered() {
        // Maps the bitmap's bounds to view coordinates and shifts by the least amount that closes
        // a gap at a frame edge. At or above mMinScale the bitmap is at least frame-sized, so each
        // axis has at most one gap. mBitmap must be set; both callers run from onTouchEvent after
        // its null check.
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.left > mFrame.left) {
            dx = mFrame.left - rect.left;
        } else if (rect.right < mFrame.right) {
            dx = mFrame.right - rect.right;
        }
        if (rect.top > mFrame.top) {
            dy = mFrame.top - rect.top;
        } else if (rect.bottom < mFrame.bottom) {
            dy = mFrame.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event first, and the same event still feeds the drag
        // below, so a pinch both zooms and follows the fingers' centre.
        mScaleDetector.onTouchEvent(event);
        // Drags follow the centre of all pointers, restarted whenever the pointer count changes.
        float x = 0;
        float y = 0;
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // Without re-anchoring, adding or lifting a finger would shift the average point and make
        // the picture jump.
        if (pointerCount != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            keepFrameCovered();
            invalidate();
            mLastX = x;
            mLastY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastPointerCount = 0;
            break;
        default:
            break;
        }
        // Touches are always consumed while a picture is shown, so the whole gesture stays with
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap is skipped, because drawing one throws.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing here, after the children, puts the shade and the border over both the bitmap and
        // any child views.
        canvas.drawPath(mShadePath, mShadePaint);
        canvas.drawRect(mFrame, mBorderPaint);
    }
}
