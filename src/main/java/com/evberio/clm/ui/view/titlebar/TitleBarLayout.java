/*
 * A custom title bar. It finds the children of its inflated layout in onFinishInflate, then offers
 * setters for a back area on the left, a title or custom center content, a menu or custom views on
 * the right, a progress bar and a bottom line. Clicks on the back area and on the right menu go
 * through onClick to a registered TitleBarListener. Most setters dereference the fields filled in
 * onFinishInflate, so that lookup must have run first. setTitleBarColor also creates a
 * StatusBarHelper once, which extends the background under a translucent status bar.
 */
package com.evberio.clm.ui.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.MenuItemView;

public class TitleBarLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Set through setTitleBarListener. While it is null, onClick ignores every click.
     */
    private TitleBarListener mTitleBarListener;

    /**
     * Created lazily by the first setTitleBarColor call and kept, so the status bar is attached
     * only once.
     */
    private StatusBarHelper mStatusBarHelper;

    /**
     * StatusBarHelper sets this child's top margin to the status bar height. It must have
     * RelativeLayout parameters, because the helper casts them.
     */
    private View mStatusContent;

    private RelativeLayout mCommonBackLayout;
    private ImageView mCommonIvBackView;
    private TextView mCommonTvBackView;
    private MenuItemView mTitleView;
    private MenuItemView mRightMenuView;
    private FrameLayout mCenterContentLayout;
    private FrameLayout mCommonLeftLayout;
    private LinearLayout mCommonRightLayout;
    private RelativeLayout mTitleLayout;
    private View mBottomLine;
    private ProgressBar mProgressBar;


    public TitleBarLayout(Context context) {
        super(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Registers this view as the back layout's click listener; onClick tells it apart from the
     * menu by its id.
     */
    private void setupLeftView() {
        mCommonLeftLayout = (FrameLayout) findViewById(R.id.common_left_layout);
        mCommonBackLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
        mCommonIvBackView = (ImageView) findViewById(R.id.common_iv_back_view);
        mCommonTvBackView = (TextView) findViewById(R.id.common_tv_back_view);

        mCommonBackLayout.setOnClickListener(this);
    }

    private void setupRightView() {
        mCommonRightLayout = (LinearLayout) findViewById(R.id.common_right_layout);
        mRightMenuView = (MenuItemView) findViewById(R.id.common_right_menu_view);

        mRightMenuView.setOnClickListener(this);
    }

    private void setupTitleView() {
        mCenterContentLayout = (FrameLayout) findViewById(R.id.title_center_content);
        mTitleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        mTitleView = (MenuItemView) findViewById(R.id.common_tv_title_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * 单独显示回退图标
     */
    private void showBackLayout() {
        // A null parent means the back layout was removed, for example when setLeftCustomView
        // cleared the left container. The back layout is then put back alone, and any custom left
        // content is dropped.
        if (mCommonBackLayout.getParent() == null) {
            mCommonLeftLayout.removeAllViews();
            mCommonLeftLayout.addView(mCommonBackLayout);

        }
        mCommonBackLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 在原有基础上添加一个视图
     *
     * @param view 需要加入的视图
     */
    public void addRightView(View view) {
        // Index 0 puts the new view ahead of the views already in the right container, such as the
        // menu view.
        mCommonRightLayout.addView(view, 0);
    }

    /**
     * 获取插入的中间内容视图
     *
     * @return 容纳标题的 ViewGroup
     */
    public ViewGroup getCenterContentView() {
        return mCenterContentLayout;
    }


    /**
     * 获取右侧按钮的视图对象
     *
     * @return 右侧menu的视图
     */
    public View getRightMenuView() {
        return mRightMenuView;
    }

    /**
     * 获取状态栏填充视图
     *
     * @return 状态栏填充View对象
     */
    public View getStatusContent() {
        return mStatusContent;
    }

    /**
     * 隐藏标题栏
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 隐藏底部线条
     */
    public void hideBottomLine() {
        mBottomLine.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id. Only the back layout and the right menu view have this class as their
     * click listener, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (mTitleBarListener != null) {
            int resId = v.getId();
            switch (resId) {
                case R.id.common_back_layout:
                    mTitleBarListener.onBackClick(v);
                    break;
                case R.id.common_right_menu_view:
                    mTitleBarListener.onRightMenuClick(v);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs after the XML children are inflated, so findViewById can resolve them here. Status
     * content must be found before setTitleBarColor is called, because StatusBarHelper reads it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mStatusContent = findViewById(R.id.status_content);
        setupLeftView();
        setupTitleView();
        setupRightView();
        mBottomLine = findViewById(R.id.title_bottom_line);
    }

    /**
     * 点击右侧菜单
     */
    public void performMenuClick() {
        // Takes the same path as a tap, so the listener's onRightMenuClick fires when one is
        // registered.
        mRightMenuView.performClick();
    }

    /**
     * 设置回退图标
     *
     * @param resId 需要显示的图标
     */
    public void setBackIcon(int resId) {
        mCommonIvBackView.setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * 设置回退文字
     *
     * @param resId 回退文字的id
     */
    public void setBackText(int resId) {
        setBackText(getResources().getString(resId));
    }

    /**
     * 设置回退文字
     *
     * @param title 回退文字的内容
     */
    public void setBackText(CharSequence title) {
        mCommonTvBackView.setText(title);
    }

    /**
     * 设置回退文字颜色
     *
     * @param resId 颜色值
     */
    public void setBackTextColor(int resId) {
        // The int goes straight to setTextColor, so it is used as a color value, not as a resource
        // id.
        mCommonTvBackView.setTextColor(resId);
    }

    /**
     * 设置回退文字颜色
     *
     * @param colors 颜色list
     */
    public void setBackTextColor(ColorStateList colors) {
        mCommonTvBackView.setTextColor(colors);
    }

    /**
     * 设置底部线条颜色
     *
     * @param resId 颜色值
     */
    public void setBottomLineColor(int resId) {
        // The int is used as a color value, as in setBackTextColor(int).
        mBottomLine.setBackgroundColor(resId);
    }

    /**
     * 设置自定义标题类容
     *
     * @param layoutResID 标题布局
     */
    public void setCenterContentView(int layoutResID) {
        // Clears the center container before inflating, so each call replaces the earlier content.
        // Inflate attaches the new views to the container.
        mCenterContentLayout.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, mCenterContentLayout);
    }

    /**
     * 设置自自定义view类容
     *
     * @param view 标题
     */
    public void setCenterContentView(View view) {
        mCenterContentLayout.removeAllViews();
        mCenterContentLayout.addView(view);
    }

    /**
     * 设置是否显示回退图标
     *
     * @param status 显示：true
     */
    public void setDisplayBackIcon(boolean status) {
        // Showing the icon also restores and shows the back layout. Hiding it leaves the layout
        // and its text as they are.
        if (status) {
            showBackLayout();
            mCommonIvBackView.setVisibility(View.VISIBLE);
        } else {
            mCommonIvBackView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示回退文字视图
     *
     * @param status 显示：true
     */
    public void setDisplayBackText(boolean status) {
        if (status) {
            showBackLayout();
            mCommonTvBackView.setVisibility(View.VISIBLE);
        } else {
            mCommonTvBackView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示回退视图及事件
     *
     * @param flag 返回true显示，否则隐藏
     */
    public void setDisplayBackView(boolean flag) {
        // Hiding only sets the back layout to GONE; the layout stays attached, so a later true
        // call just makes it visible again.
        if (flag) {
            showBackLayout();
        } else {
            // 需要影藏
            mCommonBackLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置是否显示进度条
     *
     * @param flag 返回true显示，否则隐藏
     */
    public void setDisplayProgressBar(boolean flag) {
        if (flag) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示右侧按钮
     *
     * @param flag 显示为true
     */
    public void setDisplayRightMenuView(boolean flag) {
        if (flag) {
            // If a setRightCustomView call removed the menu, it is put back alone and the custom
            // right views are dropped. Views added with addRightView are kept while the menu is
            // still attached.
            if (mRightMenuView.getParent() == null) {
                mCommonRightLayout.removeAllViews();
                mCommonRightLayout.addView(mRightMenuView);
            }
            mRightMenuView.setVisibility(View.VISIBLE);
        } else {
            mRightMenuView.setVisibility(GONE);
        }
    }

    /**
     * 设置是否显示标题
     *
     * @param status 显示 true
     */
    public void setDisplayTitleView(boolean status) {
        if (status) {
            mTitleView.setVisibility(VISIBLE);
        } else {
            mTitleView.setVisibility(GONE);
        }
    }

    /**
     * 设置左侧自定义标题类容
     *
     * @param layoutResID 自定义标题布局
     */
    public void setLeftCustomView(int layoutResID) {
        // This also removes the back layout. A later true call to setDisplayBackView,
        // setDisplayBackIcon or setDisplayBackText puts the back layout back and drops this custom
        // view.
        mCommonLeftLayout.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, mCommonLeftLayout);
    }

    /**
     * 设置右侧自定义标题类容
     *
     * @param layoutResID 自定义标题布局
     */
    public void setRightCustomView(int layoutResID) {
        mCommonRightLayout.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, mCommonRightLayout);
    }

    /**
     * 设置右侧自定标题类容
     *
     * @param viewSou 设置右侧自定义View
     */
    public void setRightCustomView(View viewSou) {
        // The default size is as wide as the view's content and as tall as the right container.
        setRightCustomView(viewSou, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置右侧自定标题类容
     *
     * @param viewSou 设置右侧自定义View
     * @param params  自定义View的布局参数
     */
    public void setRightCustomView(View viewSou, LinearLayout.LayoutParams params) {
        // Replaces everything in the right container, including the menu view;
        // setDisplayRightMenuView(true) brings the menu back.
        mCommonRightLayout.removeAllViews();
        mCommonRightLayout.addView(viewSou, params);
    }

    /**
     * 设置右侧菜单按钮背景
     *
     * @param resId 背景的id
     */
    public void setRightMenuBackground(int resId) {
        mRightMenuView.setBackgroundDrawable(getResources().getDrawable(resId));
    }

    /**
     * 设置右侧菜单按钮图标
     *
     * @param resId 图标的id
     */
    public void setRightMenuIcon(int resId) {
        setRightMenuIcon(getResources().getDrawable(resId));
    }

    /**
     * 设置menu icon
     *
     * @param drawable 显示在文字上方的图标
     */
    public void setRightMenuIcon(Drawable drawable) {
        mRightMenuView.setIconTop(drawable);
    }

    /**
     * 设置menu文字
     *
     * @param resId 文字id
     */
    public void setRightMenuText(int resId) {
        setRightMenuText(getResources().getString(resId));
    }

    /**
     * 设置menu文字
     *
     * @param text 文字
     */
    public void setRightMenuText(CharSequence text) {
        mRightMenuView.setTitle(text);
    }

    /**
     * 设置右侧menu按钮的文字颜色
     *
     * @param resId 颜色
     */
    public void setRightMenuTextColor(int resId) {
        mRightMenuView.setTextColor(resId);
    }

    /**
     * 设置右侧menu按钮的文字颜色
     *
     * @param colorList 颜色列表
     */
    public void setRightMenuTextColor(ColorStateList colorList) {
        mRightMenuView.setTextColor(colorList);
    }

    /**
     * 设置标题
     *
     * @param id 标题字符串的id
     */
    public void setTitle(int id) {
        setTitle(getResources().getString(id));
    }

    /**
     * 设置title
     *
     * @param title 字符串
     */
    public void setTitle(CharSequence title) {
        mTitleView.setTitle(title);
    }

    /**
     * 设置标题栏背景</p>
     * 如果API < KitKat，状态栏还是默认颜色
     *
     * @param resId 背景资源id
     */
    public void setTitleBarColor(int resId) {
        // The background covers the whole bar. On KitKat and later, the helper's filler view lets
        // it reach under the status bar.
        setBackgroundResource(resId);

        // Only the first call attaches the status bar; later calls change only the background. The
        // context must be an Activity for this cast to succeed.
        if (mStatusBarHelper == null) {
            mStatusBarHelper = new StatusBarHelper((Activity) getContext(), this);
            mStatusBarHelper.attachStatusBar();
        }
    }

    /**
     * 设置事件
     *
     * @param listener 事件回调
     */
    public void setTitleBarListener(TitleBarListener listener) {
        this.mTitleBarListener = listener;
    }

    /**
     * 设置标题颜色
     *
     * @param titleColor 标题颜色
     */
    public void setTitleColor(int titleColor) {
        mTitleView.setTextColor(titleColor);
    }

    /**
     * 设置Layout参数
     *
     * @param titleLayoutParams 标题的Layout参数
     */
    public void setTitleLayoutParams(RelativeLayout.LayoutParams titleLayoutParams) {
        mTitleView.setLayoutParams(titleLayoutParams);
    }

    /**
     * 显示标题栏
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 显示底部线条
     */
    public void showBottomLine() {
        mBottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks fired from onClick; each one receives the view that was clicked.
     */
    public interface TitleBarListener {

        /**
         * 点击返回键视图</p>
         * 可以在这里自定义返回按钮功能
         * @param view 当前视图
         */
        void onBackClick(View view);

        /**
         * 点击快捷菜单</p>
         * 响应快捷菜单按钮功能
         * @param view 当前视图
         */
        void onRightMenuClick(View view);

    }

}
