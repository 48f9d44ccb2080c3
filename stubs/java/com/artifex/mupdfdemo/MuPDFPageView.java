// Stand-in for MuPDF's MuPDFPageView: an ImageView showing one page of a MuPDFCore, drawn off the
// main thread at the view's size; until a page is drawn (or where none can be) its number shows.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MuPDFPageView extends ImageView {

    // One thread for all pages: PdfRenderer opens one page at a time anyway.
    private static final Executor RENDER_EXECUTOR = Executors.newSingleThreadExecutor();

    private final MuPDFCore mCore;
    private int mPageIndex = -1;
    private Bitmap mBitmap;
    // Bumped whenever the shown page or size changes, so late results of older draws are dropped.
    private volatile int mGeneration;

    public MuPDFPageView(Context context, MuPDFCore core) {
        super(context);
        mCore = core;
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public int getPage() {
        return mPageIndex;
    }

    public void setPage(int pageIndex) {
        if (pageIndex == mPageIndex && mBitmap != null) {
            return;
        }
        releaseBitmaps();
        mPageIndex = pageIndex;
        drawPage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            releaseBitmaps();
            drawPage();
        }
    }

    private void drawPage() {
        final int width = getWidth();
        final int height = getHeight();
        if (mPageIndex < 0 || width <= 0 || height <= 0) {
            return;
        }
        final int generation = mGeneration;
        final int pageIndex = mPageIndex;
        RENDER_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = generation == mGeneration ? mCore.drawPage(pageIndex, width, height) : null;
                if (bitmap == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == mGeneration) {
                            mBitmap = bitmap;
                            setImageBitmap(bitmap);
                        } else {
                            bitmap.recycle();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null && mPageIndex >= 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(getHeight() / 10f);
            canvas.drawText(String.valueOf(mPageIndex + 1), getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    /** Drops the drawn page; it is drawn again when the page or size is next set. */
    public void releaseBitmaps() {
        mGeneration++;
        setImageBitmap(null);
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
