/*
 * Shows the settings screen as a ListView that CommonItemAdapter fills with a fixed-order list of
 * CommonItem rows. initItems sets each row's id, label and flags, adds spacer rows, and attaches
 * Intents for the feedback and version screens. It adds the update-check row only when
 * CustomConfig allows it. The exit row overrides its click to show a warning dialog whose confirm
 * button ends the login. onCreate runs initView before initData, because initData sets the adapter
 * on the ListView that initView looks up.
 */
package com.evberio.clm.ui.setting.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.WarningDialog;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.setting.adapter.CommonItemAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import app.config.CustomConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class MoreActivity extends BaseStyleActivity {

    private ListView mListView;
    private CommonItemAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(
            new ColorDrawable(getResources().getColor(R.color.gray)));
        setContentView(R.layout.ic_tab_more);
        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 退出登录
     */
    final void exitLogin() {
        LoginUtils.exitLogin(this, false);
    }

    private void initData() {
        setTitleBarTitle(R.string.my_setting);
        // The item list is built once, when the adapter is created.
        mAdapter = new CommonItemAdapter(this, initItems());
        mListView.setAdapter(mAdapter);
    }

    private List<CommonItem> initItems() {
        List<CommonItem> items = new ArrayList<CommonItem>();
        // One variable is reused, but each row gets a fresh CommonItem, so no flags carry over
        // from one row to the next.
        CommonItem item = new CommonItem();

        //通知
        item.setId(R.id.setting_push);
        item.setName(getString(R.string.switch_push_title));
        // This row and the next are the only ones flagged with setOnOff(true).
        item.setOnOff(true);
        item.setShowDivider(true);
        items.add(item);

        //开关
        item = new CommonItem();
        item.setId(R.id.setting_wifi_play);
        item.setName(getString(R.string.switch_not_wifi_title));
        item.setOnOff(true);
        items.add(item);

        //空白部份
        item = new CommonItem();
        // A spacer row carries only the space flag: no id, name or intent.
        item.setSpace(true);
        items.add(item);

        //清除缓存
        item = new CommonItem();
        item.setId(R.id.setting_clear_cache);
        item.setName(getString(R.string.clear_cache_title));
        item.setShowDivider(true);
        items.add(item);

        //修改密码
        item = new CommonItem();
        // Like the clear-cache and server-environment rows, this row sets no jump intent, unlike
        // the feedback and version rows.
        item.setId(R.id.setting_change_pws);
        item.setName(getString(R.string.pwd_change_title));
        item.setShowDivider(true);
        item.setNeedArrow(true);
        items.add(item);

        //分版本配置---检测更新
        if (CustomConfig.isCheckSoftUpdate(this)) {
            item = new CommonItem();
            item.setId(R.id.setting_online_update);
            item.setName(getString(R.string.online_update));
            item.setShowDivider(true);
            item.setNeedArrow(true);
            items.add(item);
        }

        //意见反馈
        item = new CommonItem();
        item.setId(R.id.setting_feedback);

        item.setName(getString(R.string.feedback));
        item.setNeedArrow(true);
        item.setShowDivider(true);
        item.setJumpIntent(new Intent(this, FeedbackActivity.class));
        items.add(item);

        //关于
        item = new CommonItem();
        item.setId(R.id.setting_version_info);
        item.setName(getString(R.string.version_info));
        item.setJumpIntent(new Intent(this, VersionActivity.class));
        item.setNeedArrow(true);
        items.add(item);

        //服务器环境
        item = new CommonItem();
        item.setId(R.id.setting_environment);
        item.setName(getString(R.string.setting_environment_title));
        item.setNeedArrow(true);
        items.add(item);

        //空白区域
        item = new CommonItem();
        item.setSpace(true);
        items.add(item);
        // 退出登录
        item = new CommonItem() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        };
        item.setId(R.id.setting_exit);
        item.setName(getString(R.string.exit));
        item.setNeedArrow(true);
        items.add(item);

        return items;
    }

    private void initView() {

        mListView = (ListView) findViewById(R.id.common_list);
        // The list's own dividers and its selection highlight are removed here.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(getResources().getColor(
                R.color.transparent)));
    }

    private WarningDialog mDialog;

    final void showExitDialog() {
        // The dialog is built on first use and kept, so later exit taps reuse the same instance;
        // confirming calls exitLogin, which passes false to LoginUtils.
        if (mDialog == null) {
            mDialog = DialogUtil.createWarningDialog(this,
                getString(R.string.exit_login_tips),
                new CustomDialog.OnClickListener() {

                    @Override
                    public void onClick(CustomDialog dialog) {
                        exitLogin();
                    }
                });
        }
        mDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
