/*
 * Runs the first step of password recovery with two requests. sendVerificationCode checks the
 * account, asks the server for a code and starts the resend countdown on success.
 * checkVerificationCode checks the account and the code again. Once the server accepts them, it
 * hands the account and code type to ResetPwdActivity and closes this screen. Both requests share
 * one loading dialog, created on first use and dismissed in each request's finish callback.
 */
package com.evberio.clm.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.ResendCountDown;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 忘记密码。The user enters the phone or e-mail of the account, gets a verification code sent
 * there, and once the server accepts the code goes on to ResetPwdActivity.
 */
public class ForgetPwdActivity extends BaseStyleActivity implements OnClickListener, TextWatcher {

    /**
     * 验证码重发等待时间
     */

    private static final VerificationCodeType CODE_TYPE = VerificationCodeType.REGED;

    private EditText mEditAccount;

    private EditText mEditCode;

    private Button mBtnGetCode;

    private Button mBtnNext;

    private LoadingDialog mLoadingDialog;

    private ResendCountDown mResendCountDown;

    /**
     * All user requests of this screen go through this one object.
     */
    private UserBiz mUserBiz = UserBizImpl.getInstance();

    private String getAccount() {
        // Trimmed, so spaces around the account neither count as text nor reach the server.
        return mEditAccount.getText().toString().trim();
    }

    private String getCode() {
        return mEditCode.getText().toString().trim();
    }

    /**
     * Shows a toast and returns false when the account is neither a phone number nor an e-mail.
     */
    private boolean checkAccount(String account) {
        // Empty input gets the hint toast; the format toast is only for non-empty text.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showCustomToast(this, R.string.pwd_forget_account_hint);
            return false;
        }
        if (!AccountUtils.checkPhoneOrEmail(account)) {
            ToastUtil.showCustomToast(this, R.string.pwd_forget_account_invalid);
            return false;
        }
        return true;
    }

    private void showLoading() {
        // Created on first use and reused for both requests.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        // Null when no request was ever sent, e.g. when the screen is closed right away.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerificationCode() {
        String account = getAccount();
        if (!checkAccount(account)) {
            return;
        }
        // Disabled until the request fails or the wait runs out.
        mBtnGetCode.setEnabled(false);
        showLoading();
        mUserBiz.getVerificationCode(account, CODE_TYPE, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                ToastUtil.showCustomToast(ForgetPwdActivity.this, R.string.pwd_forget_code_sent);
                // setupView creates the countdown before any click can arrive, so it exists here.
                mResendCountDown.start();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(ForgetPwdActivity.this, errorMsg);
                // No code was sent, so the user may ask again at once.
                mBtnGetCode.setEnabled(true);
            }

            @Override
            public void onRequestFinish() {
                // Runs after both success and failure, so the dialog never stays up.
                dismissLoading();
            }
        });
    }

    /**
     * 校验验证码，通过后进入重置密码
     */
    private void checkVerificationCode() {
        final String account = getAccount();
        // The account is checked again because it may have been edited after the code was sent.
        if (!checkAccount(account)) {
            return;
        }
        String code = getCode();
        // The code's format is checked locally before any request is made.
        if (!AccountUtils.checkInputVerification(code)) {
            ToastUtil.showCustomToast(this, R.string.pwd_forget_code_invalid);
            return;
        }
        showLoading();
        mUserBiz.checkVerificationCode(account, code, CODE_TYPE.getType(), new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                openResetPwdActivity(account);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The user stays here to correct the code or ask for a new one.
                ToastUtil.showCustomToast(ForgetPwdActivity.this, errorMsg);
            }

            @Override
            public void onRequestFinish() {
                dismissLoading();
            }
        });
    }

    final void openResetPwdActivity(String account) {
        // ResetPwdActivity reads these two extras and sends them with the new password.
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("type", CODE_TYPE.getType());
        startActivity(intent);
        // Closing this screen means that going back from ResetPwdActivity doesn't return to the
        // code step.
        finish();
    }

    private void setupView() {
        setContentView(R.layout.pwd_forget);

        mEditAccount = (EditText) findViewById(R.id.pwd_forget_account_et);
        mEditCode = (EditText) findViewById(R.id.pwd_forget_code_et);
        mBtnGetCode = (Button) findViewById(R.id.pwd_forget_code_btn);
        mResendCountDown = new ResendCountDown(mBtnGetCode,
                R.string.pwd_forget_code_resend, R.string.pwd_forget_get_code);
        mBtnNext = (Button) findViewById(R.id.pwd_forget_next_btn);

        mEditAccount.addTextChangedListener(this);
        mEditCode.addTextChangedListener(this);
        mBtnGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once both fields have text.
        mBtnNext.setEnabled(false);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setupView();
        setTitleBarTitle(R.string.pwd_forget_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_forget_code_btn: {
                sendVerificationCode();
                break;
            }
            case R.id.pwd_forget_next_btn: {
                checkVerificationCode();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown tied to this screen's get-code button.
        mResendCountDown.cancel();
        // A request may still be in flight, so the dialog is dismissed along with the screen.
        dismissLoading();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Next is enabled while both fields have text; their format is checked on click.
        mBtnNext.setEnabled(!TextUtils.isEmpty(getAccount()) && !TextUtils.isEmpty(getCode()));
    }
}
