/*
 * Binds a phone number to the account in two requests. The get-code button checks the number and
 * asks UserBiz for a verification code, starting a resend countdown when the code is sent. The
 * submit button checks the number and the code and sends both to bindPhone. A loading dialog
 * covers each request and is dismissed in onRequestFinish, and submit stays disabled until both
 * fields hold text. On success it fires "changeUserInfo" and closes; onDestroy stops the countdown
 * and the dialog.
 */
package com.evberio.clm.ui.me.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.EventUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.ResendCountDown;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 说明：绑定手机。A code is sent to the new number, and the number is bound with that code.
 * <p/>
 */
public class BindPhoneActivity extends BaseStyleActivity implements View.OnClickListener, TextWatcher {

    /**
     * 验证码重发等待时间
     */

    private final UserBiz mUserBiz = UserBizImpl.getInstance();

    private EditText mEditPhone;

    private EditText mEditCode;

    private Button mBtnGetCode;

    private Button mBtnSubmit;

    private LoadingDialog mLoadingDialog;

    private ResendCountDown mResendCountDown;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.me_bind_phone);
        // An optional "title" extra replaces the title bar text; without it the title bar keeps
        // what the base activity set.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitleBarTitle(title);
        }
        mEditPhone = (EditText) findViewById(R.id.me_bind_phone_et);
        mEditCode = (EditText) findViewById(R.id.me_bind_phone_code_et);
        mBtnGetCode = (Button) findViewById(R.id.me_bind_phone_code_btn);
        // The countdown owns the get-code button's text and state from here on: it shows the wait
        // text while counting, then restores the get-code text and enables the button.
        mResendCountDown = new ResendCountDown(mBtnGetCode,
                R.string.me_bind_phone_code_resend, R.string.me_bind_phone_get_code);
        mBtnSubmit = (Button) findViewById(R.id.me_bind_phone_submit_btn);
        mLoadingDialog = new LoadingDialog(this);

        mEditPhone.addTextChangedListener(this);
        mEditCode.addTextChangedListener(this);
        mBtnGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Starts disabled because both fields are empty; afterTextChanged enables it once both
        // hold text.
        mBtnSubmit.setEnabled(false);
    }

    private String getPhone() {
        return mEditPhone.getText().toString().trim();
    }

    private String getCode() {
        return mEditCode.getText().toString().trim();
    }

    private boolean checkPhone(String phone) {
        if (!AccountUtils.checkPhoneValid(phone)) {
            ToastUtil.showCustomToast(this, R.string.me_bind_phone_invalid);
            return false;
        }
        return true;
    }

    private void sendVerificationCode() {
        String phone = getPhone();
        if (!checkPhone(phone)) {
            return;
        }
        // Disabled before the request so a second tap can't ask for another code. On success it
        // stays disabled until the countdown ends; on failure it is enabled again at once.
        mBtnGetCode.setEnabled(false);
        mLoadingDialog.show();
        mUserBiz.getBindPhoneVerificationCode(phone, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                ToastUtil.showCustomToast(BindPhoneActivity.this, R.string.me_bind_phone_code_sent);
                mResendCountDown.start();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(BindPhoneActivity.this, errorMsg);
                mBtnGetCode.setEnabled(true);
            }

            @Override
            public void onRequestFinish() {
                mLoadingDialog.dismiss();
            }
        });
    }

    private void bindPhone() {
        String phone = getPhone();
        if (!checkPhone(phone)) {
            return;
        }
        String code = getCode();
        // The code is checked locally by AccountUtils first; a bad number or code only shows a
        // toast and sends nothing.
        if (!AccountUtils.checkInputVerification(code)) {
            ToastUtil.showCustomToast(this, R.string.me_bind_phone_code_invalid);
            return;
        }
        mLoadingDialog.show();
        mUserBiz.bindPhone(phone, code, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                ToastUtil.showCustomToast(BindPhoneActivity.this, R.string.me_bind_phone_success);
                // The biz has stored the new number; MyAccountActivity refills its rows on this
                // event.
                EventUtils.getInstance().execute("changeUserInfo");
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(BindPhoneActivity.this, errorMsg);
            }

            @Override
            public void onRequestFinish() {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_bind_phone_code_btn:
                sendVerificationCode();
                break;
            case R.id.me_bind_phone_submit_btn:
                bindPhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from touching the button after the activity is gone, and
        // dismissing closes a dialog still showing if a request was in flight.
        mResendCountDown.cancel();
        mLoadingDialog.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so it runs after an edit in either one. Trimmed text is
        // used, so fields holding only spaces leave submit disabled.
        mBtnSubmit.setEnabled(!TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getCode()));
    }
}
