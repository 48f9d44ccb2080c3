/*
 * Edits one profile property of the current user, chosen by the caller through intent extras, and
 * submits it through UserBiz. The caller passes a title, a property type and the current value;
 * initData prefills the field and picks a length limit and keyboard type from the type. Tapping
 * the title bar's right menu trims the text, rejects empty or emoji input, shows a loading dialog
 * and sends the update. On success it fires the "changeUserInfo" event and closes.
 */
package com.evberio.clm.ui.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.core.utils.EventUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import emoji.EmojiChecker;

/**
 * 说明：编辑个人资料
 * <p/>
 */
public class EditInfoActivity extends BaseStyleActivity {


    /**
     * Intent extra keys; MyAccountActivity uses them to open this screen for the nickname,
     * telephone and signature rows.
     */
    public static final String TITLE = "title";
    public static final String PROPERTY_TYPE = "propertyType";
    public static final String PROPERTY_VALUE = "propertyValue";
    private UserBiz mUserBiz;
    private EditText mEditView;
    private String mTitle;
    private String mPropertyType;
    private String mPropertyValue;
    Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initView();
        // initView must run first, because initData writes into mEditView, which initView looks
        // up.
        initData();
    }

    private void initData() {
        mUserBiz = UserBizImpl.getInstance();
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(TITLE);
        mPropertyType = intent.getStringExtra(PROPERTY_TYPE);
        mPropertyValue = intent.getStringExtra(PROPERTY_VALUE);
        mEditView.setText(mPropertyValue);
        if (mTitle != null) {
            setTitleBarTitle(mTitle);
        }
        // The limit comes from the type: "sign" gives 50 characters, "nickName" 18, "telephone" 14
        // plus the phone keypad, and any other type keeps the default of 14. A missing type extra
        // makes the String switch throw NullPointerException, so callers must set PROPERTY_TYPE.
        int max = PHONE_MAX_SIZE;
        switch (mPropertyType) {
            case "sign":
                max = SIGN_MAX_SIZE;
                break;
            case "nickName":
                max = NICKNAME_MAX_SIZE;
                break;
            case "telephone":
                max = PHONE_MAX_SIZE;
                mEditView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
        // setFilters replaces the field's existing filters, so this length filter is the only one
        // applied.
        mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});

    }

    private void initView() {
        setDisplayRightMenu(true);
        getTitleBarLayout().setRightMenuText(R.string.submit);
        mEditView = (EditText) findViewById(R.id.edit_info_et);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
    }

    /**
     * Instance constants, set when the object is constructed and so ready before onCreate reads
     * them.
     */
    private final int SIGN_MAX_SIZE = 50;
    private final int NICKNAME_MAX_SIZE = 18;
    private final int PHONE_MAX_SIZE = 14;

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // The text is trimmed first, so whitespace-only input counts as empty in updateUserInfo.
        updateUserInfo(mEditView.getText().toString().trim());
    }

    /**
     * 根据propertyType提交修改后的值
     */
    private void updateUserInfo(String propertyValue) {
        // Without a property type, nothing is sent and no message is shown.
        if (TextUtils.isEmpty(mPropertyType)) return;
        if (propertyValue == null || propertyValue.length() == 0) {
            ToastUtil.showCustomToast(EditInfoActivity.this, "输入的内容不能为空");
            return;
        } else if (EmojiChecker.containsEmoji(propertyValue)) {
            ToastUtil.showCustomToast(this, R.string.input_emoji_tips);
            return;
        }
        mLoadingDialog.show();
        mUserBiz.updateUserInfo(mPropertyType, propertyValue, new ResponseCallback<Void>() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showCustomToast(EditInfoActivity.this, message);
            }

            @Override
            public void onRequestFinish() {
                // The dialog shown before the request is dismissed here rather than in onSuccess
                // or onFailure.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<Void> response) {
                ToastUtil.showCustomToast(EditInfoActivity.this, "修改成功");
                // MyAccountActivity listens for this event and re-reads its rows from the login
                // user.
                EventUtils.getInstance().execute("changeUserInfo");
                finish();
            }
        });
    }
}
