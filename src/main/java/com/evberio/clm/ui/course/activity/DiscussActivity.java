/*
 * Screen for posting a course review made of a star rating and a comment of up to 250 characters.
 * It reads the course id and origin type from the intent. A text watcher updates the length
 * counter and enables submit only while the text is non-empty. On submit, a zero rating is refused
 * with a toast; otherwise the rating truncated to an int and the trimmed text are sent, and on
 * success the screen sets result 530 and closes.
 */
package com.evberio.clm.ui.course.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.view.RatingView;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

public class DiscussActivity extends BaseStyleActivity {
	//用户评论Edittext
	EditText mETDiscuss;
	//用户输入的文本字数
	TextView mtv_count;
	//提交按钮
	Button mCommitBtn;
	//打分控件
	RatingView mRatingView;

	// 最多输入字符
	private final int TEXT_MAX_LENGTH = 250;

	Dialog mLoadingDialog;
	private CourseBiz mCourseBiz;
	private long courseId;
	private String originType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_discuss);
		// initView must come first because initEvent attaches listeners to the views it finds; the
		// dialog and biz made in initData are used only on click.
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing courseId extra defaults to 0.
		courseId = intent.getLongExtra("courseId",0);
		originType = intent.getStringExtra("originType");
		mLoadingDialog = DialogUtil.createLoadingDialog(this);
		mCourseBiz = CourseBizImpl.getInstance();
	}

	private void initEvent() {
		mETDiscuss.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = mETDiscuss.getText().toString();
				// The counter shows the untrimmed length, e.g. "ab " shows 3/250.
				mtv_count.setText(content.length() + "/" +TEXT_MAX_LENGTH);
				// Whitespace-only text counts as non-empty and enables the button, though the
				// trimmed text sent may then be empty.
				if(!TextUtils.isEmpty(content)){
					mCommitBtn.setEnabled(true);
				}else{
					mCommitBtn.setEnabled(false);
				}
			}
		});
		
		mCommitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				double rating = mRatingView.getRating();
				// Zero means no star was chosen.
				if(rating == 0){
					ToastUtil.showCustomToast(DiscussActivity.this,"您还没为我打分呢");
				}else{
					// The cast truncates, e.g. a rating of 3.5 sends 3.
					int score = (int) rating;
					pushDiscuss(score,mETDiscuss.getText().toString().trim());
				}
			}
		});
		
	}

	private void initView() {
		initTitle();
		mtv_count = (TextView) findViewById(R.id.tv_count);
		mETDiscuss = (EditText) findViewById(R.id.et_discuss);
		mCommitBtn = (Button) findViewById(R.id.bt_discuss_submit);
		mRatingView = (RatingView) findViewById(R.id.discuss_rating);
		mRatingView.setStarImages(R.drawable.star_big_full, R.drawable.star_big_null, 0);
		mRatingView.setTotalNum(5);
		// Disabled until the text watcher sees some input.
		mCommitBtn.setEnabled(false);
	}

	private void initTitle() {
		setTitleBarTitle("评论");
	}
	
	final void pushDiscuss(int score,String discuss){
		mLoadingDialog.show();
		mCourseBiz.pushDiscuss(courseId,originType,score, discuss, new ResponseCallback<Void>() {

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showCustomToast(DiscussActivity.this, msg);
			}
			
			@Override
			public void onRequestFinish() {
				// The dialog is dismissed here rather than in onSuccess or onFailure.
				mLoadingDialog.dismiss();
			}

			@Override
			public void onSuccess(Response<Void> response) {
				ToastUtil.showCustomToast(DiscussActivity.this, "评论成功");
				// Result code 530 tells the caller a review was posted.
				setResult(530);
				finish();
			}
		});
	}
	
}
