package com.evberio.clm.core.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils {

    private final static String TAG = ViewUtils.class.getSimpleName();

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private ViewUtils() {//define util can't create instance
    }

    /**
     * Generate a value suitable for use in @link setId(int).
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        for (; ; ) {
            // Retries when another thread changed the counter between get and compareAndSet, so
            // each caller gets a distinct value.
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // Values run from 1 to 0x00FFFFFF (16777215) and then wrap, so IDs repeat after that
            // many calls.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 隐藏当前View
     *
     * @param view 需要隐藏的View
     */
    public static void hideInVisible(View view) {
        // INVISIBLE keeps the view's layout space, while hideView uses GONE, which frees it. Null
        // views are ignored.
        if (view != null)
            view.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏当前View
     *
     * @param view 需要隐藏的View
     */
    public static void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public static void setBackground(View view, int resourceId) {
        // Unlike the hide and show helpers, a null view throws here.
        setBackground(view, view.getResources().getDrawable(resourceId));
    }

    /**
     * 设置View背景
     *
     * @param view     Target View
     * @param drawable Background Drawable
     */
    public static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists only from API 16, so older releases use setBackgroundDrawable.
        if (VersionUtils.hasJellyBean()) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * set image bitmap
     *
     * @param imageView ImageView
     * @param img       ImageRes id
     */
    public static void setImage(ImageView imageView, int img) {
        imageView.setImageResource(img);
    }

    /**
     * 设置图片
     *
     * @param imageView This View That In ImageView
     * @param img       This Image That Will set
     */
    public static void setImage(ImageView imageView, Drawable img) {
        imageView.setImageDrawable(img);
    }

    /**
     * 设置View大小
     *
     * @param view   Target View
     * @param width  View Width
     * @param height View Height
     */
    public static void setLayoutParams(View view, int width, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * 设置状态栏状态颜色
     *
     * @param activity Target Activity
     * @param tintRes  Res id
     */
    public static void setStatusBarColor(Activity activity, int tintRes) {
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(activity);

        //enable status bar tint
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status flag needs API 19. On earlier releases only the tint manager
            // calls run.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        systemBarTintManager.setStatusBarTintResource(tintRes);
        systemBarTintManager.setStatusBarTintEnabled(true);
    }

    public static void setText(TextView textView, int strResId) {
        textView.setText(strResId);
    }

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    public static void setTextColor(TextView textView, int color) {
        // color is a resolved ARGB value, not a resource id.
        textView.setTextColor(color);
    }

    public static void setTextSize(TextView textView, int size) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        textView.setTextSize(size);
    }

    public static void setWindowBackground(Activity activity, int resourceId) {
        activity.getWindow().setBackgroundDrawableResource(resourceId);
    }

    public static void setWindowBackground(Activity activity, Drawable resid) {
        activity.getWindow().setBackgroundDrawable(resid);
    }

    public static void setWindowBackgroundColor(Activity activity, int resourceId) {
        // resourceId names a color resource, which is resolved here to its color value.
        ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(resourceId));
        setWindowBackground(activity, colorDrawable);
    }

    /**
     * 显示View
     *
     * @param view 需要显示的View
     */
    public static void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }
}
