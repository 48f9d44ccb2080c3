/*
 * Sizes the chooser's surface view to the largest rectangle with the given width:height ratio that
 * fits its parent, or the screen when the parent has no size yet, and writes that size into the
 * view's layout params.
 */
package cn.meldetro.mix;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Posted to the UI thread: sizes the preview surface to the picture's aspect, as large as fits in
 * its parent and centred, so the preview is not stretched.
 */
final class PictureSizeTask implements Runnable {
    private PreviewSizeChooser chooser;

    private int width;

    private int height;

    PictureSizeTask(PreviewSizeChooser chooser, int width, int height) {
        this.chooser = chooser;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        View surfaceView = chooser.surfaceView;
        // A zero or negative side would divide by zero or give a negative size below.
        if (surfaceView == null || width <= 0 || height <= 0) {
            return;
        }

        int parentWidth = 0;
        int parentHeight = 0;
        if (surfaceView.getParent() instanceof View) {
            View parent = (View) surfaceView.getParent();
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
        if (parentWidth <= 0 || parentHeight <= 0) {
            DisplayMetrics metrics = surfaceView.getResources().getDisplayMetrics();
            parentWidth = metrics.widthPixels;
            parentHeight = metrics.heightPixels;
        }

        int viewWidth = parentWidth;
        // Fills the width first and switches to the height if the result is too tall; long keeps
        // the products from overflowing. E.g. parent 1920x1080, picture 1600x1200: 1920*1200/1600
        // = 1440 > 1080, so the size becomes 1440x1080.
        int viewHeight = (int) ((long) parentWidth * height / width);
        if (viewHeight > parentHeight) {
            viewHeight = parentHeight;
            viewWidth = (int) ((long) parentHeight * width / height);
        }

        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // -1 is RelativeLayout.TRUE; centring only applies when the parent is a RelativeLayout.
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        }
        params.width = viewWidth;
        params.height = viewHeight;
        surfaceView.setLayoutParams(params);
    }
}
