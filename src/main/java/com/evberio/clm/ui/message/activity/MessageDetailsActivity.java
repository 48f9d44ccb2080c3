/*
 * Shows one message's details. onInitView reads the notice id, content id and type from the intent
 * and builds the views with the type's label and background color. It then fetches the details
 * through the message biz with this activity as callback. The loading dialog shown before the
 * request is dismissed in onRequestFinish, a failure shows the error text as a toast, and a
 * success fills the summary or the NOT_SUMMARY placeholder.
 */
package com.evberio.clm.ui.message.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.message.biz.IMessageBiz;
import com.evberio.clm.service.message.biz.MessageBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.message.MessageHelper;
import com.evberio.clm.ui.message.MessageIntentHelper;
import com.evberio.clm.ui.util.ToastUtil;

public class MessageDetailsActivity extends BaseStyleActivity implements ResponseCallback<Message> {

    private static final String NOT_SUMMARY = "无";

    private long mContentId;

    private LoadingDialog mLoadingDialog;

    private IMessageBiz mMessageBiz = MessageBizImpl.getInstance();

    private String mMessageType;

    private long mNoticeId;

    private TextView mTvMessageSummary;

    private TextView mTvMessageType;

    private void extractIntent() {
        Intent intent = getIntent();
        // -1 stands for an absent extra; an id put with a type other than long also reads back as
        // -1.
        mNoticeId = intent.getLongExtra(MessageIntentHelper.EXTRA_MESSAGE_NOTICE_ID, -1);
        mContentId = intent.getLongExtra(MessageIntentHelper.EXTRA_MESSAGE_CONTENT_ID, -1);
        mMessageType = intent.getStringExtra(MessageIntentHelper.EXTRA_MESSAGE_TYPE);
    }

    private void requestData() {
        // If either id is missing, no request is sent and the dialog never shows, so the summary
        // keeps its layout text.
        if (mNoticeId != -1 && mContentId != -1) {
            mLoadingDialog.show();
            mMessageBiz.getMessageDetails(mNoticeId, mContentId, this);
        }
    }

    private void setupView() {
        setContentView(R.layout.activity_message_details);
        mTvMessageType = (TextView) findViewById(R.id.tv_message_type);
        mTvMessageSummary = (TextView) findViewById(R.id.tv_message_summary);
        mLoadingDialog = new LoadingDialog(this);

        Resources res = getResources();
        // An unknown or null type gives an empty label on a transparent background, because the
        // helper returns color 0.
        Pair<String, Integer> subTypeNameAndColor = MessageHelper.getShowStatusByMessageSubType(res, mMessageType);
        mTvMessageType.setText(subTypeNameAndColor.first);
        ViewUtils.setBackground(mTvMessageType, new ColorDrawable(subTypeNameAndColor.second));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showCustomToast(this, errorMessage);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.message_details_title);
        // Order matters: setupView needs mMessageType from extractIntent, and requestData needs
        // the dialog created in setupView.
        extractIntent();
        setupView();
        requestData();
    }

    @Override
    public void onRequestFinish() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response<Message> response) {
        // A null message and an empty summary both show the placeholder, so a success never leaves
        // the summary blank.
        Message message = response.getValues();
        if (message != null) {
            String summary = message.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                mTvMessageSummary.setText(summary);
            } else {
                mTvMessageSummary.setText(NOT_SUMMARY);
            }
        } else {
            mTvMessageSummary.setText(NOT_SUMMARY);
        }
    }
}
