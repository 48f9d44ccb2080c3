/*
 * Dialog that shows a given view as its content in a centered window of fixed width and height.
 */
package com.evberio.clm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义对话框
 */
public class RoundRectDialog extends Dialog {
    private static int default_width = 160; //默认宽度
    private static int default_height = 120;//默认高度

    public RoundRectDialog(Context context, int theme) {
        super(context, theme);
    }

    public RoundRectDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes go into the window's layout params as pixels, not dp, so the same numbers give a
        // smaller dialog on denser screens.
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public RoundRectDialog(Context context, View layout, int style) {
        // Falls back to 160 by 120 pixels.
        this(context, default_width, default_height, layout, style);
    }
}
