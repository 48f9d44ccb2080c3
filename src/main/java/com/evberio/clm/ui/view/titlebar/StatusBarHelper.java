/*
 * On KitKat and later, makes the status bar translucent and fills the space behind it with a view
 * inside the title bar, so the title bar's background shows under the status bar. The constructor
 * reads the platform's status bar height first. attachStatusBar then uses that height for both the
 * filler view and the content margin.
 */
package com.evberio.clm.ui.view.titlebar;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

class StatusBarHelper {

    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    private Activity mActivity;
    private TitleBarLayout mTitleBar;

    private View mStatusBarTintView;
    private int mStatusBarHeight;


    StatusBarHelper(Activity activity, TitleBarLayout titleBar) {
        mActivity = activity;
        mTitleBar = titleBar;

        Resources resources = mActivity.getResources();
        mStatusBarHeight = getInternalDimensionSize(resources, STATUS_BAR_HEIGHT_RES_NAME);
    }

    /**
     * Looks up a dimension that the Android platform defines by name. A returned id of 0 means no
     * such resource, so the result stays 0 and the filler view and margin get no height.
     */
    private int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 初始化状态栏位置
     */
    private void installStatusBarView() {
        mStatusBarTintView = new View(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mStatusBarHeight);
        // The filler view sits at the very top of the title bar and is exactly one status bar
        // tall.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mStatusBarTintView.setLayoutParams(params);

        //添加状态栏
        mTitleBar.addView(mStatusBarTintView);

        //填充状态栏
        RelativeLayout.LayoutParams statusContentLP = (RelativeLayout.LayoutParams) mTitleBar.getStatusContent().getLayoutParams();
        // Pushes the status content down by the same height, so the title content starts below the
        // translucent status bar instead of under it.
        statusContentLP.topMargin = mStatusBarHeight;
    }

    void attachStatusBar() {
        Window win = mActivity.getWindow();
        // Below KitKat the window is left as is and no filler view is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            installStatusBarView();
        }
    }

}
