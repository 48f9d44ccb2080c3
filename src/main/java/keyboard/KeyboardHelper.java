package keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过根布局可见区域变化判断软键盘的显示与隐藏
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRootView;

    private final KeyboardListener mListener;

    private boolean mKeyboardShowing;

    private final Rect mVisibleRect = new Rect();

    public KeyboardHelper(View rootView, KeyboardListener listener) {
        mRootView = rootView;
        mListener = listener;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // A dialog dismissed with the keyboard open gets no more layouts, so its state starts
        // over when it is shown again.
        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mKeyboardShowing = false;
            }
        });
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the display (the root
     * may be a wrap_content dialog, so the display height is used, not the root's). Only
     * changes are reported, so the first layout with the keyboard closed reports nothing.
     */
    @Override
    public void onGlobalLayout() {
        mRootView.getWindowVisibleDisplayFrame(mVisibleRect);
        int screenHeight = mRootView.getResources().getDisplayMetrics().heightPixels;
        if (screenHeight <= 0) {
            return;
        }
        int coveredHeight = screenHeight - mVisibleRect.bottom;
        boolean showing = coveredHeight > screenHeight / 4;
        if (showing == mKeyboardShowing) {
            return;
        }
        mKeyboardShowing = showing;
        if (mListener != null) {
            if (showing) {
                mListener.onKeyboardShow();
            } else {
                mListener.onKeyboardHide();
            }
        }
    }
}
