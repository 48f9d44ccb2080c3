package com.evberio.clm.ui.login.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.login.LoginUtils;

/**
 * 账号在其他设备登录的提示。The server has already ended this session and the saved user is
 * cleared, so the only way on is back to login.
 */
public class AccountKickHintActivity extends BaseActivity implements View.OnClickListener {

    final void gotoLogin() {
        // The session is over on the server, so no logout request is sent.
        LoginUtils.exitLogin(this, true);
        finish();
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_single_login);
        findViewById(R.id.single_login_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.single_login_confirm_btn) {
            gotoLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // There is no screen to go back to; back leads to login as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
