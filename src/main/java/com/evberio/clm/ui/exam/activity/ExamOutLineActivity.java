/*
 * Shows a paper's outline as its own screen. It reads the paper, the show mode and the unanswered
 * count from intent extras and titles itself by mode. Tapping a question tag returns that question
 * under "paper_index" with result code 2 and closes the screen. Opening slides the screen up and
 * every finish slides it down.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.base.StyleHelper;
import com.evberio.clm.ui.base.TitleBarActivity;
import com.evberio.clm.ui.exam.view.ExamOutlineView;

public class ExamOutLineActivity extends TitleBarActivity {
	private ExamOutlineView mExamOutlineView;

	private void initData() {
		Intent intent = getIntent();
		ExamBean examBean = (ExamBean) intent.getSerializableExtra("paper_questions");
		// The mode defaults to -1 when the extra is missing, and any mode other than 3 gets the
		// outline title.
		int showMode = intent.getIntExtra("paper_page_show_type", -1);
		mExamOutlineView.setExamBean(examBean, showMode, onQuestionClickListener);
		setUiState(showMode);
	}

	private void initView() {
		mExamOutlineView = (ExamOutlineView) findViewById(R.id.exam_outline_view);
		mExamOutlineView
				.setNoAnswerCount(getIntent()
						.getIntExtra(
								"no_answer_count",
								0));
	}

	private void setUiState(int showMode) {
		if (showMode == 3) {
			setTitleBarTitle(R.string.exam_show_answer);
		} else {
			setTitleBarTitle(R.string.exam_outline);
		}
	}
	
	/**
	 * Result code 2 is what the caller checks to find the chosen question in the returned intent.
	 */
	private ExamOutlineView.OnTagClickListener onQuestionClickListener = new ExamOutlineView.OnTagClickListener() {

		@Override
		public void onClickTag(View item, QuestionsBean questionsBean) {
			Intent intent = new Intent();
			intent.putExtra("paper_index",
					questionsBean);
			setResult(2, intent);
			finish();
		}
	};

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_normal,
				R.anim.activity_out_to_down);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		StyleHelper.applyBlueTitleStyle(this, getTitleBarLayout());
		overridePendingTransition(R.anim.activity_in_to_up,
				R.anim.activity_normal);
		setContentView(R.layout.activity_exam_outline);
		initView();
		initData();
	}
}
