/*
 * Runs the sign-in screen: it builds the account and password fields, logo, login button and links
 * to the trial and forgotten-password screens, then pre-fills the fields from stored credentials.
 * A tap on the login button, or account and password extras arriving in the launch intent, runs
 * prepareLogin, which validates the input and hands it to login. login shows a wait dialog and
 * calls UserBiz with this activity as the callback. onSuccess, onFailure and onRequestFinish then
 * restore the button and either open the main screen or show the server's error message.
 */
package com.evberio.clm.ui.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.FullResizeHelpers;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.login.view.LoginInputLayout;
import com.evberio.clm.ui.login.view.LoginInputLayout.OnLoginLayoutHandle;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.ImageLoaderManager.ImageConfig;

import app.AppInitializer;
import app.config.CustomConfig;
import statistics.StatisticsAgent;

public class LoginActivity extends BaseActivity implements OnClickListener, ResponseCallback<User> {

    /**
     * Doubles as a progress indicator: login sets its text to the tips string and makes it
     * unclickable, onRequestFinish makes it clickable again, and only onFailure puts the original
     * label back.
     */
    private Button mLoginBtn;

    LoginInputLayout mLoginPwdLayout;

    private LoginInputLayout mLoginAccountLayout;

    /**
     * Assigned a new loading dialog on every login attempt; null until the first attempt, which is
     * why dismissWaitDialog checks it.
     */
    private Dialog mDialog;

    /**
     * Assigned in initData; prepareLogin reaches mUserBiz.login, so initData must have run before
     * any login is started.
     */
    private UserBiz mUserBiz;

    private ImageView mIvLogo;

    private Intent receivedIntent;

    /**
     * Releases the app-wide initializer before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        AppInitializer.getInstance().release();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn: {
                prepareLogin();
                break;
            }
            case R.id.go_tryout: {
                LoginUiHelp.openTryoutActivity(LoginActivity.this);
                break;
            }
            case R.id.forget_pwd: {
                LoginUiHelp.openForgetPwdActivity(LoginActivity.this);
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
        overridePendingTransition(R.anim.activity_in_to_left, R.anim.activity_out_to_left);
        FullResizeHelpers.assistActivity(this);
        // Lets another screen hand over credentials for an automatic sign-in. Both extras must be
        // non-empty; with only one of them, nothing is filled in and no login starts. The layout
        // fields must already be assigned at this point, or these calls throw.
        receivedIntent = getIntent();
        if (receivedIntent != null) {
            String account = receivedIntent.getStringExtra("account");
            String pwd = receivedIntent.getStringExtra("password");
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                mLoginAccountLayout.setInputText(account);
                mLoginPwdLayout.setInputText(pwd);
                prepareLogin();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On success the main activity replaces this screen, so only a failure needs the button label
     * restored before the server message is shown.
     */
    @Override
    public void onFailure(int statusCode, String errorMsg) {
        mLoginBtn.setText(R.string.login);
        ToastUtil.showCustomToast(this, errorMsg);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.login);
        setLoginBackground();
        setupLogoView();
        setupAccountView();
        setupPasswordView();
        setupLoinButtonView();
        setupForgetPasswordView();
        setupTrialView();
        setupEnvView();
        // initData runs after the setup calls because it writes into the account and password
        // layouts they look up.
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it logs a cancel event, exits through AppUtils and finishes,
        // returning true so the superclass never sees the key.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                StatisticsAgent.onEvent(this, "Count_Login_Cancel");
                AppUtils.exit(LoginActivity.this);
                finish();
                ret = true;
                break;
            }
            default: {
                ret = super.onKeyDown(keyCode, event);
            }
        }
        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called once a request ends, whatever its result, so the button is unlocked and the dialog
     * closed on both success and failure.
     */
    @Override
    public void onRequestFinish() {
        mLoginBtn.setClickable(true);
        dismissWaitDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The main screen is opened first; the login log call passes null as its argument.
     */
    @Override
    public void onSuccess(Response<User> response) {
        openMainActivity();
        // 登录日志
        mUserBiz.createLog(null);
    }

    /**
     * Any touch outside a view with focus closes the keyboard. The result of hiding it is
     * returned, so the event counts as handled only when the keyboard was actually hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void dismissWaitDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void initData() {
        // 回显账号、密码
        mLoginAccountLayout.setInputText(LoginUserUtils.getAccount(this));
        mLoginPwdLayout.setInputText(LoginUserUtils.getPassword(this));

        // 业务层初始
        mUserBiz = UserBizImpl.getInstance();
    }

    /**
     * Closes the keyboard, locks the button against repeat taps until onRequestFinish, and shows a
     * loading dialog. When the build is set for customized accounts, the typed account is
     * rewritten with the company short name through AccountUtils before it is sent, so the server
     * receives that result and not the raw input.
     */
    private void login(String account, String pwd) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginPwdLayout.getWindowToken(), 0);
        mLoginBtn.setText(R.string.login_tips);
        mLoginBtn.setClickable(false);

        mDialog = DialogUtil.createLoadingDialog(this, getString(R.string.login_tips));
        mDialog.show();

        if (CustomConfig.isAccountCustomized(this)) {
            account = AccountUtils.getFinalLoginAccount(account, CustomConfig.getCompanyShortName(this));
        }
        mUserBiz.login(account, pwd, this);
    }

    private void openMainActivity() {
        StatisticsAgent.onEvent(this, "Count_Login_ok");
        Intent intent = new Intent(this, ClmMainActivity.class);
        // 只让一个用户登陆系统，那么就应该清除activity栈中的内容
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Checks the account first and then the password; each empty field shows its own toast and
     * stops before any request is made.
     */
    private void prepareLogin() {
        // 账号
        String account = mLoginAccountLayout.getInputText();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showCustomToast(this, R.string.account_input_tips);
            return;
        }
        // 密码
        String pwd = mLoginPwdLayout.getInputText();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showCustomToast(this, R.string.password_input_tips);
            return;
        }
        login(account, pwd);
    }

    private void setLoginBackground() {
        ViewUtils.setWindowBackgroundColor(this, R.color.login_background_color);
        ViewUtils.setStatusBarColor(this, R.color.login_background_color);
    }

    private void setupAccountView() {
        mLoginAccountLayout = (LoginInputLayout) findViewById(R.id.account_layout);
        mLoginAccountLayout.setInputHint(R.string.account_input_hint);
        // Changing the account clears the password, so a password saved for one account is never
        // sent with another.
        mLoginAccountLayout.setOnLoginLayoutHandle(new OnLoginLayoutHandle() {
            @Override
            public void onBackspace() {
                mLoginPwdLayout.cleanContent();
            }

            @Override
            public void onCleanContent() {
                if (mLoginPwdLayout != null) {
                    mLoginPwdLayout.cleanContent();
                }
            }
        });
    }

    private void setupEnvView() {
        findViewById(R.id.setting_env);
    }

    private void setupForgetPasswordView() {
        findViewById(R.id.forget_pwd).setOnClickListener(this);
    }

    /**
     * The logo is shown only when the config allows it. With no stored URL it stays visible but
     * keeps whatever the layout gives it; otherwise it is loaded from the URL, with the header
     * icon used as both the placeholder and the error image. When disabled it becomes INVISIBLE,
     * not GONE, so it still takes up layout space.
     */
    private void setupLogoView() {
        mIvLogo = (ImageView) findViewById(R.id.img_logo);
        String logoUrl = LoginUserUtils.getLogUrl(this);

        // 是否加载logo
        boolean isLoadLogo = CustomConfig.isLoadLoginLogo(this);
        if (isLoadLogo) {
            mIvLogo.setVisibility(View.VISIBLE);
            // 是否有url
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageConfig config = new ImageConfig(R.drawable.icon_login_header, R.drawable.icon_login_header);
                ImageLoaderManager.getInstance().displayImage(mIvLogo, logoUrl, config);
            }
        } else {
            mIvLogo.setVisibility(View.INVISIBLE);
        }
    }

    private void setupLoinButtonView() {
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
    }

    private void setupPasswordView() {
        mLoginPwdLayout = (LoginInputLayout) findViewById(R.id.password_layout);
        // The password variation masks the characters as they are typed.
        mLoginPwdLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginPwdLayout.setInputHint(R.string.password_input_hint);
    }

    private void setupTrialView() {
        findViewById(R.id.go_tryout).setOnClickListener(this);
    }

}
