/*
 * Lets the user change the account password through three fields: old, new and confirm. One text
 * watcher enables the commit button only while all three fields hold non-blank text. A click first
 * checks the new pair locally, then passes the old and new passwords to the user service. onCreate
 * must build the views, then attach the listeners, then fetch the service, because the listeners
 * read the view fields and the click path reads mUserBiz. A loading dialog covers the request; on
 * success a toast shows and, after EXIT_DELAYED, the login is ended.
 */
package com.evberio.clm.ui.setting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseStyleActivity {
    /**
     * Shared by all three fields, so an edit in any one of them re-checks every field; only
     * afterTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blankness is judged after trim, so a field holding only spaces keeps the button
            // disabled; for example, old "abc", new "  " and confirm "x" gives false.
            boolean enabled = true;
            if (mOldPswEdit.getText().toString().trim().length() == 0
                || mNewPswEdit.getText().toString().trim().length() == 0
                || mNewPswEdit2.getText().toString().trim().length() == 0) {
                enabled = false;
            }
            mCommitBtn.setEnabled(enabled);
        }
    };
    Button mCommitBtn;
    Dialog mLoadingDialog;
    EditText mNewPswEdit;
    EditText mNewPswEdit2;
    EditText mOldPswEdit;
    //根视图,触屏收拦截软键盘
    private View mRootView;
    /**
     * Assigned in initData, after the listeners are attached but before any click can reach
     * updatePassword.
     */
    private UserBiz mUserBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pwd_change);

        initView();

        initEvent();

        initData();
    }

    /**
     * 验证密码
     */
    final boolean checkPsw(String newPsw, String confirmPsw) {
        // Returns true only when both new values pass the length check and equal each other; the
        // old password is not checked here. Each failure shows exactly one toast: a failed length
        // check shows the minimum-length message formatted with 6, and a mismatch shows the
        // not-equal message.
        boolean checked = false;
        if (AccountUtils.checkPasswordLength(newPsw) && AccountUtils.checkPasswordLength(confirmPsw)) {
            checked = true;
            if (!AccountUtils.equalPassword(newPsw, confirmPsw)) {
                checked = false;
                ToastUtil.showCustomToast(ChangePwdActivity.this, getString(R.string.pwd_reset_not_equals));

            }
        } else {
            ToastUtil.showCustomToast(ChangePwdActivity.this,
                getString(R.string.pwd_reset_minlength, 6));
        }
        return checked;
    }

    final void exitLogin() {
        LoginUtils.exitLogin(this, false);
    }

    final void hideSoftInputView() {
        SystemUiUtils.hideSoftInputFromWindow(this, getCurrentFocus());
    }

    private void initData() {
        mUserBiz = UserBizImpl.getInstance();
    }

    private void initEvent() {
        mNewPswEdit.addTextChangedListener(mTextWatcher);
        mNewPswEdit2.addTextChangedListener(mTextWatcher);
        mOldPswEdit.addTextChangedListener(mTextWatcher);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read untrimmed here, although the button state was judged on
                // trimmed text.
                String oldPsw = mOldPswEdit.getText().toString();
                String newPsw = mNewPswEdit.getText().toString();
                String confirmPsw = mNewPswEdit2.getText().toString();
                if (checkPsw(newPsw, confirmPsw)) {
                    updatePassword(oldPsw, newPsw);
                }
            }
        });
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputView();
            }
        });
    }

    private void initView() {

        setTitleBarTitle(R.string.pwd_change_title);
        mCommitBtn = (Button) findViewById(R.id.pwd_change_commit_btn);
        mOldPswEdit = (EditText) findViewById(R.id.pwd_change_frist_et);
        mNewPswEdit = (EditText) findViewById(R.id.pwd_change_second_et);
        mNewPswEdit2 = (EditText) findViewById(R.id.pwd_change_three_et);
        mRootView = findViewById(R.id.psw_update_rootview);
        // Created once and reused by every updatePassword call.
        mLoadingDialog = DialogUtil.createLoadingDialog(this, null);
        // Long-press is turned off on all three password fields.
        mOldPswEdit.setLongClickable(false);
        mNewPswEdit.setLongClickable(false);

        mNewPswEdit2.setLongClickable(false);
    }

    final void updatePassword(String oldPassword, String newPassword) {
        // Shown before the request starts; onFailure and the delayed success runnable are the only
        // places that dismiss it, since onRequestFinish is empty.
        mLoadingDialog.show();

        mUserBiz.updatePassword(oldPassword, newPassword, new ResponseCallback<Void>() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showCustomToast(ChangePwdActivity.this, message);
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<Void> result) {
                ToastUtil.showCustomToast(ChangePwdActivity.this, R.string.pwd_change_success);
                // Keeps the dialog up for EXIT_DELAYED (2000 ms) while the success toast shows,
                // then dismisses it and ends the login through LoginUtils with false.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        exitLogin();
                    }
                }, EXIT_DELAYED);
            }

            @Override
            public void onRequestFinish() {

            }
        });

    }

    /**
     * Delay in milliseconds between a successful change and the logout.
     */
    private static final long EXIT_DELAYED = 2000;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only a press-down, while some view has focus and that view is attached to a window,
        // hides the keyboard; the event still goes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                hideSoftInputView();
            }
        }
        return super.onTouchEvent(event);
    }
}
