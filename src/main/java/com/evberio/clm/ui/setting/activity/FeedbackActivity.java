/*
 * Collects free-text feedback, checks it on the client, and sends it through the app service with
 * the activity itself as the response callback. The submit click rejects empty text, text longer
 * than FEEDBACK_MAX_LENGTH after trimming, and text containing emoji, each with its own toast.
 * Otherwise it hides the keyboard, sends the text and records a statistics event. While the
 * request runs, the submit button is unclickable and a loading dialog shows. A failure makes the
 * button clickable again, the end of the request dismisses the dialog, and a success closes the
 * screen.
 */
package com.evberio.clm.ui.setting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.app.biz.IAppBiz;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import emoji.EmojiChecker;

import statistics.StatisticsAgent;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseStyleActivity implements ResponseCallback<Void>{

    private IAppBiz mAppBiz = AppBizImpl.getInstance();

    private Dialog dialog;

    private Button mSubmitBtn;

    EditText mContent;

    /**
     * Compared with the trimmed length: 300 characters pass and 301 are rejected.
     */
    private static final int FEEDBACK_MAX_LENGTH = 300;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.feedback);
        setTitleBarTitle(R.string.feedback);
        init();
    }

    private void init(){
        dialog = DialogUtil.createLoadingDialog(this, getString(R.string.feedback_commit_wait_tips));
        mContent = (EditText) findViewById(R.id.content);
        mSubmitBtn = (Button) findViewById(R.id.sumbit_btn);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContent.getText().toString().trim();
                // The checks run in this order, so text that is both too long and contains emoji
                // only gets the length toast.
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showCustomToast(FeedbackActivity.this, R.string.send_feedback_not_content);
                }else if(content.length() > FEEDBACK_MAX_LENGTH){
                    ToastUtil.showCustomToast(FeedbackActivity.this, R.string.feedback_content_length_300);
                }else if (EmojiChecker.containsEmoji(content)){//验证表情包
                    ToastUtil.showCustomToast(FeedbackActivity.this,R.string.input_emoji_tips);
                }else{
                    //隐藏软键盘
                    SystemUiUtils.hideSoftInputFromWindow(FeedbackActivity.this, mContent);
                    sendFeedback();
                    StatisticsAgent.onEvent(FeedbackActivity.this, "Count_Feedback");
                }
            }
        });
        // After 500 ms the field is made focusable and given focus, and then the keyboard is
        // hidden.
        ThreadUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                mContent.setFocusable(true);
                mContent.setFocusableInTouchMode(true);
                mContent.requestFocus();
                SystemUiUtils.hideSoftInputFromWindow(FeedbackActivity.this, mContent);
            }
        }, 500);


        //空白区域点击事件，隐藏软件盘
        findViewById(R.id.blank_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUiUtils.hideSoftInputFromWindow(FeedbackActivity.this, mContent);
            }
        });
    }

    /**
     * 发送反馈意见
     */
    final void sendFeedback(){
        dialog.show();
        // The text is read and trimmed again here, so the value sent is the same one the click
        // handler checked.
        String feedback=mContent.getText().toString().trim();
        // Blocks a second submit while this request is pending; only onFailure turns it back on,
        // because success finishes the activity.
        mSubmitBtn.setClickable(false);
        mAppBiz.sendFeedback(feedback,this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onFailure(int code, String message) {
        ToastUtil.showCustomToast(this,message);
        mSubmitBtn.setClickable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with StatisticsAgent.onResume in onResume.
        StatisticsAgent.onPause(this);
    }

    @Override
    public void onRequestFinish() {
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
    }

    @Override
    public void onSuccess(Response<Void> result) {
        ToastUtil.showCustomToast(this, R.string.feedback_commit_success);
        finish();
    }
}
