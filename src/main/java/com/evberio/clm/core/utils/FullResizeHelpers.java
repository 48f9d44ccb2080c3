package com.evberio.clm.core.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏(或透明状态栏)时adjustResize不生效的处理: 键盘弹出时把内容区高度缩到可见区域
 */
public final class FullResizeHelpers {

    private final FrameLayout mContent;

    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new FullResizeHelpers(activity);
    }

    private FullResizeHelpers(Activity activity) {
        mContent = (FrameLayout) activity.findViewById(android.R.id.content);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    /**
     * The child is read on every layout, so a content view set later is handled too. When more
     * than a quarter of the screen is covered the keyboard counts as shown and the child is
     * limited to the visible height; otherwise it fills the screen again.
     */
    private void possiblyResizeChildOfContent() {
        View child = mContent.getChildCount() > 0 ? mContent.getChildAt(0) : null;
        if (child == null) {
            return;
        }
        int usableHeightNow = computeUsableHeight(child);
        if (usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int screenHeight = child.getRootView().getHeight();
        int heightDifference = screenHeight - usableHeightNow;
        if (heightDifference > screenHeight / 4) {
            // Visible bottom minus the top of the content frame on screen.
            int[] location = new int[2];
            mContent.getLocationOnScreen(location);
            params.height = usableHeightNow - location[1];
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        child.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight(View child) {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
