/*
 * Lets a user pick a new password after the forgotten-password flow, using the account and reset
 * type passed in the intent. The two fields are watched so the submit button is enabled only while
 * both hold text. Submitting checks the length and that both entries match, then calls UserBiz
 * with a loading dialog shown. Success, the close menu and the back key each reopen the login
 * screen and finish this one.
 */
package com.evberio.clm.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.util.ToastUtil;

public class ResetPwdActivity extends BaseStyleActivity implements TextWatcher, OnClickListener,
        ResponseCallback<Void> {

    private Button mBtnCommitReset;

    private String mAccount;

    private LoadingDialog mLoadingDialog;

    private String mType;

    /**
     * Fetched when the activity is constructed, so it can be used before onInitView runs.
     */
    private UserBiz mUserBiz = UserBizImpl.getInstance();

    private EditText mEditConfirmPwd;

    private EditText mEditNewPwd;

    private void closeResetAndOpenLogin() {
        LoginUiHelp.openLoginActivity(ResetPwdActivity.this);
        this.finish();
    }

    /**
     * 取得新密码
     */
    private Pair<String, String> getPassword() {
        String first = mEditNewPwd.getText().toString();
        String second = mEditConfirmPwd.getText().toString();
        return new Pair<String, String>(first, second);
    }

    /**
     * Both entries must pass the length check before they are compared; the minimum of 6 is used
     * only to fill in the toast text, and the real limit is whatever AccountUtils enforces.
     */
    private void prepareCommitNewPassword() {
        Pair<String, String> password = getPassword();
        String frist = password.first;
        String second = password.second;

        // 第一步：密码长度判断
        int minLenth = 6;
        if (!AccountUtils.checkPasswordLength(frist) || !AccountUtils.checkPasswordLength(second)) {
            ToastUtil.showCustomToast(this, getString(R.string.pwd_reset_minlength, minLenth));
            return;
        }
        // 第二步：判断两次密码是否一致
        if (!AccountUtils.equalPassword(frist, second)) {
            ToastUtil.showCustomToast(this, R.string.pwd_reset_not_equals);
            return;
        }
        resetPassword(second);
    }

    /**
     * Must run before any submit, since resetPassword sends mAccount and mType exactly as read
     * here, including null when an extra is missing.
     */
    private void processIntent() {
        Intent intent = getIntent();
        mAccount = intent.getStringExtra("account");
        mType = intent.getStringExtra("type");
    }

    /**
     * The dialog is created lazily once and reused for later attempts; onRequestFinish dismisses
     * the same instance.
     */
    private void resetPassword(String password) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();

        mUserBiz.resetPassword(mAccount, password, mType, this);
    }

    private void setupView() {

        setContentView(R.layout.pwd_reset);

        mBtnCommitReset = (Button) findViewById(R.id.pwd_reset_commit_btn);
        mEditNewPwd = (EditText) findViewById(R.id.pwd_reset_frist_et);
        mEditConfirmPwd = (EditText) findViewById(R.id.pwd_reset_second_et);

        // Turning off long press blocks the copy and paste menu, so the confirmation must be typed
        // rather than pasted.
        mEditNewPwd.setLongClickable(false);
        mEditConfirmPwd.setLongClickable(false);

        mEditConfirmPwd.addTextChangedListener(this);
        mEditNewPwd.addTextChangedListener(this);

        mBtnCommitReset.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_reset_commit_btn: {
                prepareCommitNewPassword();
                break;
            }
            default: {
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        ToastUtil.showCustomToast(this, errorMsg);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        processIntent();
        setupView();

        setDisplayBackImage(false);
        setTitleBarTitle(R.string.pwd_reset_title);
        setDisplayRightMenu(true);
        getTitleBarLayout().setRightMenuText(R.string.close);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the ACTION_DOWN of Back is intercepted, and it goes to the login screen instead of
        // the previous one.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            closeResetAndOpenLogin();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onRequestFinish() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onRightMenuClick(View view) {
        super.onRightMenuClick(view);
        closeResetAndOpenLogin();
    }

    @Override
    public void onSuccess(Response<Void> response) {
        // The toast is shown with this activity's context after finish has been called, just
        // before it closes.
        closeResetAndOpenLogin();
        ToastUtil.showCustomToast(this, R.string.reset_psw_success);
    }

    /**
     * Reads both fields on every change to either one, so clearing either field disables submit
     * again. For example, "abc" in the first field and nothing in the second leaves the button
     * disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Pair<String, String> password = getPassword();
        String frist = password.first;
        String second = password.second;
        if (TextUtils.isEmpty(frist) || TextUtils.isEmpty(second)) {
            mBtnCommitReset.setEnabled(false);
        } else {
            mBtnCommitReset.setEnabled(true);
        }
    }

}
