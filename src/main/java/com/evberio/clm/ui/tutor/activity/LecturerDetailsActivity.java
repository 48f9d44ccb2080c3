/*
 * Shows one lecturer's portrait, name, introduction and labels. On init it reads the intent extras
 * and inflates the layout, then either renders the bean passed in or asks the tutor business layer
 * for details by id, with itself as the callback. onSuccess stores the returned bean and renders
 * it through the same update method, while failures only show a toast.
 */
package com.evberio.clm.ui.tutor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.tutor.biz.ITutorBiz;
import com.evberio.clm.service.tutor.biz.TutorBizImpl;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.tutor.TutorHelper;
import com.evberio.clm.ui.tutor.TutorIntentHelper;
import com.evberio.clm.ui.tutor.view.LecturerLabelView;
import com.evberio.clm.ui.util.ToastUtil;

public class LecturerDetailsActivity extends BaseStyleActivity implements ResponseCallback<TutorBean>{
	
	private ImageView mLecturerImg;
	private TextView mLecturerName;
	private TextView mTutorSummary;
	private LecturerLabelView mLecturerLabelView;
	
	private TutorBean mTutorDetail;
	private long mTutorId;
	
	private ITutorBiz mTutorBiz;
	
	public LecturerDetailsActivity() {
		mTutorBiz = TutorBizImpl.getInstance();
	}
	
	private void extractIntent(){
		Intent intent = getIntent();
		mTutorDetail = (TutorBean) intent.getSerializableExtra(TutorIntentHelper.KEY_TUTOR_DETAIL);
		// A missing id extra yields -1, and that value is sent as-is in the detail request when no
		// bean was passed.
		mTutorId = intent.getLongExtra(TutorIntentHelper.KEY_TUTOR_ID, -1L);
	}
	
	private void requestTutorDetail(){
		mTutorBiz.getTutorDetails(mTutorId, this);
	}
	
	private void setupView(){
		setContentView(R.layout.lecturer_details);
		mLecturerImg = (ImageView) findViewById(R.id.lecturer_img);
		mLecturerName = (TextView) findViewById(R.id.lecturer_name);
		mTutorSummary = (TextView) findViewById(R.id.tutor_summary);
		mLecturerLabelView = (LecturerLabelView) findViewById(R.id.lecturer_label);
	}
	
	/**
	 * Requires setupView to have run and mTutorDetail to be non-null; both callers check the bean
	 * first.
	 */
	private void updateLecturerDetail(){
		TutorHelper.displayLecturerHeader(mLecturerImg, mTutorDetail.lecturerImgPath);
		mLecturerName.setText(mTutorDetail.lecturerName);
		mTutorSummary.setText(mTutorDetail.introduction);
		mLecturerLabelView.setLabels(mTutorDetail.labels);
	}
	
	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		ViewUtils.setWindowBackgroundColor(this, R.color.white);
		extractIntent();
		setTitle(R.string.lecturer_detail_title);
		// The views must exist before updateLecturerDetail touches them, so the layout is set up
		// before choosing between rendering and fetching.
		setupView();
		if (mTutorDetail != null) {
			updateLecturerDetail();
		}else{
			requestTutorDetail();
		}
	}

	@Override
	public void onSuccess(Response<TutorBean> response) {
		mTutorDetail = response.getValues();
		// A null payload leaves the freshly inflated views untouched.
		if (mTutorDetail != null) {
			updateLecturerDetail();
		}
	}

	@Override
	public void onFailure(int code, String errMsg) {
		ToastUtil.showCustomToast(this, errMsg);
	}

	@Override
	public void onRequestFinish() {
	}

}
