/*
 * Runs a paged exam screen: a ViewPager shows each question of a paper plus one outline page. The
 * outline page comes first in review mode (3) and last otherwise. The host must be an
 * AbstractExamPageActivity, and setExamDetail must run after onLoadView because filling the pages
 * writes to the views. Page changes keep the bottom buttons, title and option bar in step, and the
 * outline's hand-in button leads through a confirm dialog to the activity's commit methods. In
 * answering mode the end of the countdown commits answers directly.
 */
package com.evberio.clm.ui.exam.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.exam.activity.AbstractExamPageActivity;
import com.evberio.clm.ui.exam.adapter.ExamPageAdapter;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CountDownView;

import java.util.ArrayList;
import java.util.List;

public class ExamPageFragment extends BaseFragment implements View.OnClickListener,
		ExamOutlineView.OnHandPaperClickListener, ExamOutlineView.OnTagClickListener,CountDownView.OnCountDownListener{
	/**
	 * The '#' in this prefix is a placeholder that initTextResource covers with an arrow image
	 * span.
	 */
	private final static String PREFIX = " # ";

	// show mode: 1 = answering, 2 = self rating, 3 = review (outline page first)
	int mShowMode;

	ExamPageAdapter mExamAdapter;

	ExamOutlineView mExamOutlineView;

	/**
	 * Holds QuestionsBean items plus the single ExamOutlineView; the adapter is given this same
	 * list, so adding to it and calling notifyDataSetChanged updates the pager.
	 */
	List<Object> mPageObjects = new ArrayList<Object>();

	TextView mLastQuestion,mNextQuestion;

	CharSequence mLastText,mNextText,mDetailText,mCommitText;

	TextView mTvCurrentItem;
	private TextView mTvQuestionTotal;

	private ViewPager mViewPager;
	
	CountDownView mCountDownView;
	private View mOptionLayout;

	int mPaperTitleRes, mOtherTitleRes;
	private CustomDialog mTipsDialog;

	/**
	 * Answers in modes 1 and 3, rating answers in mode 2; stays null until initCommitList runs
	 * with exam data.
	 */
	private List<UserAnswers> mCommitList;

	AbstractExamPageActivity mExamPageActivity;

	private Rect mIconRect;
	private ExamBean mExamDetail;

	private final ParamCallback<Void> mCommitAnswer = new ParamCallback<Void>() {

		@Override
		public void onCallback(Void result) {
			mExamPageActivity.commitUserAnswer();
		}

	};
	
	/**
	 * The Boolean is forwarded to commitUserRating: false when confirmed from the dialog about
	 * unrated items, true when nothing was left unrated.
	 */
	private final ParamCallback<Boolean> mCommitRating = new ParamCallback<Boolean>() {

		@Override
		public void onCallback(Boolean backTime) {
			mExamPageActivity.commitUserRating(backTime);
		}

	};
	
	/**
	 * Cancels the countdown first, so onFinish cannot also start a commit while the exam is being
	 * saved.
	 */
	private final ParamCallback<Void> mSaveExamAnswer = new ParamCallback<Void>() {

		@Override
		public void onCallback(Void result) {
			mCountDownView.cancelCountDown();
			mExamPageActivity.saveExamAnswer();
		}

	};

	private OnPageChangeListener mExamPageChangeListener = new OnPageChangeListener() {

		// Example, answering mode with 10 questions: count is 11 and the outline sits at 10, so on
		// page 9 the next button shows the outline text, and on page 10 the title switches and the
		// option bar hides. In review mode the outline is page 0, so page 1's back button points
		// to the outline.
		@Override
		public void onPageSelected(int position) {
			final int lastItemPostion = mExamAdapter.getCount() - 1;
		
			if(mShowMode == 3){
				mLastQuestion.setText(position == 1 ? mDetailText : mLastText);
				mExamPageActivity.setTitleBarTitle(position == 0 ? mOtherTitleRes : mPaperTitleRes);
				setOptionViewShowStatus(position == 0 ? View.GONE : View.VISIBLE);
			}else{
				// Recounted on every page change because the user may have answered something on
				// the page just left.
				mExamOutlineView.setNoAnswerCount(getAnswerNullCount());
				mExamPageActivity.setTitleBarTitle(position == lastItemPostion ? mOtherTitleRes : mPaperTitleRes);
				mNextQuestion.setText(position == lastItemPostion - 1 ? mCommitText : mNextText);
				setOptionViewShowStatus(position == lastItemPostion ? View.GONE : View.VISIBLE);
			}
		
			Object item = mPageObjects.get(position);
			if(item instanceof QuestionsBean){
				QuestionsBean question = (QuestionsBean)item;
				// Shows the question's serial number rather than the pager position, which in
				// review mode is offset by the leading outline page.
				mTvCurrentItem.setText(String.valueOf(question.getSerialNumber()));
			}else if(position == lastItemPostion){
				// Refreshes the outline so its tags reflect answers made since it was built.
				mExamOutlineView.notifyDataSetChanged();
			}
			SystemUiUtils.hideSoftInputFromWindow(getActivity(), getView());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	/**
	 * Adds the outline to the page list in front or at the end depending on mode, which is what
	 * onPageSelected's position checks assume.
	 */
	private void addOutLineView() {
		createOutlineView();
		if (mShowMode == 3) {
			mPageObjects.add(0, mExamOutlineView);
		} else {
			mPageObjects.add(mExamOutlineView);
		}
	}

	private void bindListener() {
		mLastQuestion.setOnClickListener(this);
		mNextQuestion.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(mExamPageChangeListener);
		mCountDownView.setOnCountDownListener(this);
	}

	/**
	 * Built only once, so repeated calls never add a second outline instance.
	 */
	private void createOutlineView() {
		if (mExamOutlineView == null) {
			mExamOutlineView = new ExamOutlineView(getActivity());
			mExamOutlineView.setExamBean(mExamDetail, mShowMode, this);
			mExamOutlineView.setOnHandPaperClickListener(this);
		}
	}

	private int getUserNotMark(){
		int personNotMarkCount = 0;
		for (UserAnswers answers : mCommitList) {
			if (!answers.isMark()) {
				personNotMarkCount++;
			}
		}
		return personNotMarkCount;
	}
	
	/**
	 * Matches by serial number, not identity; returns -1 when nothing matches, and switchPageItem
	 * then ignores it.
	 */
	private int indexForQuestion(QuestionsBean questionBean){
		final int count = mPageObjects.size();
		for (int i = 0; i < count; i++) {
			Object item = mPageObjects.get(i);
			if(item instanceof QuestionsBean){
				QuestionsBean bean = (QuestionsBean) item;
				if(questionBean.getSerialNumber() == bean.getSerialNumber()){
					return i;
				}
			}
		}
		return -1;
	}

	private void initCommitList() {
		if(mShowMode == 1 || mShowMode == 3){
			mCommitList = mExamDetail.getUserAnswers();
		}else if(mShowMode == 2){
			mCommitList = mExamDetail.getMarkUserAnswers();
		}
	}

	/**
	 * Builds the four bottom-button texts with an arrow image over the '#'.
	 */
	private void initTextResource() {
		Resources res = getResources();
		mIconRect = new Rect(0, 0
				, res.getDimensionPixelOffset(R.dimen.exam_bottom_arrow_width)
				, res.getDimensionPixelOffset(R.dimen.exam_bottom_arrow_height));

		mLastText = PREFIX + getString(R.string.exam_last_question);
		mNextText = getString(R.string.exam_next_question) + PREFIX;
		mDetailText = PREFIX + getString(R.string.exam_outline);
		mCommitText = getString(R.string.exam_outline) + PREFIX;

		// mLastText and mDetailText both start with PREFIX, so this index (the '#' at 1) serves
		// both spans.
		final int iSignIndex = ((String)mLastText).indexOf("#");
		Drawable icLast = res.getDrawable(R.drawable.icon_last_question);
		Drawable icNext = res.getDrawable(R.drawable.icon_next_question);

		mLastText = SpannedUtils.createImageSpanned(mLastText, icLast, mIconRect
				, iSignIndex, iSignIndex+1);
		mNextText = SpannedUtils.createImageSpanned(mNextText, icNext, mIconRect
				, ((String)mNextText).indexOf("#"), mNextText.length());
		mDetailText = SpannedUtils.createImageSpanned(mDetailText, icLast, mIconRect
				, iSignIndex, iSignIndex+1);
		mCommitText = SpannedUtils.createImageSpanned(mCommitText, icNext, mIconRect
				, mCommitText.toString().indexOf("#"), mCommitText.length());
	}

	private void lastQuestion() {
		int current = mViewPager.getCurrentItem();
		current--;
		// Going below page 0 yields -1, which switchPageItem rejects.
		switchPageItem(current, true);
	}

	public static ExamPageFragment newInstance(int flag) {
		final ExamPageFragment fragment = new ExamPageFragment();
		final Bundle bundle = new Bundle();
		// onCreate reads the mode back under this same key.
		bundle.putInt("paper_page_show_type", flag);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void nextQuestion() {
		int current = mViewPager.getCurrentItem();
		// On the last page a toast is shown instead of moving.
		if (current == mExamAdapter.getCount() - 1) {
			ToastUtil.showCustomToast(getContext(), R.string.exam_last_question_tips);
		} else {
			current++;
			switchPageItem(current, true);
		}
	}

	private void processOutlineButtonClick() {
		if(mExamDetail == null){
			return;
		}
		int countNotUnswer = 0;
		switch (mShowMode) {
			case 1:
				countNotUnswer = getAnswerNullCount();
				if (countNotUnswer > 0) {
					int countStringRes = R.string.exam_commit_tips;
					showTipsDialog(getString(countStringRes, countNotUnswer), null, mCommitAnswer);
				} else {
					mCommitAnswer.onCallback(null);
				}
				break;
	
			case 2:
				// Unrated items are subjective questions with no rating entry plus entries not
				// marked; e.g. 5 subjective, 4 entries, 1 unmarked gives 5 - 4 + 1 = 2.
				final int count = mExamDetail.getPaper().getSubjectiveCount();
				countNotUnswer = count -  mCommitList.size() + getUserNotMark();
				if (countNotUnswer > 0) {
					showTipsDialog(getString(R.string.exam_rating_tip, countNotUnswer), false, mCommitRating);
				} else {
					mCommitRating.onCallback(true);
				}
				break;
	
			case 3:
				// jump to the first page after the outline
				switchPageItem(1, false);
				break;
		}
	}

	/**
	 * The option bar and the activity's right menu are always shown or hidden together.
	 */
	final void setOptionViewShowStatus(int viewStatus) {
		mOptionLayout.setVisibility(viewStatus);
		mExamPageActivity.setDisplayRightMenu(viewStatus == View.VISIBLE);
	}

	private void setUiState(int showMode) {
		mPaperTitleRes = R.string.exam_page_title;
		
		switch (showMode) {
		// Default covers answering mode 1 and any unlisted mode.
		default:
			mOtherTitleRes = R.string.exam_outline;
			mExamPageActivity.setTitleBarTitle(mPaperTitleRes);
			mExamPageActivity.setDisplayRightMenu(true);
			ViewUtils.showView(mCountDownView);
			break;
			
		case 2:
			mOtherTitleRes = R.string.exam_self_rating;
			mExamPageActivity.setTitleBarTitle(mPaperTitleRes);
			mExamPageActivity.setDisplayRightMenu(true);
			ViewUtils.hideView(mCountDownView);
			break;
			
		case 3:
			mOtherTitleRes = R.string.exam_outline;
			// Review mode opens on the outline page, so the outline title is shown and the option
			// bar hidden from the start.
			mExamPageActivity.setTitleBarTitle(mOtherTitleRes);
			mExamPageActivity.setDisplayRightMenu(false);
			setOptionViewShowStatus(View.GONE);
			ViewUtils.hideView(mCountDownView);
			break;
		}
	}

	private void setupView(View rootView) {
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		mLastQuestion = (TextView) rootView.findViewById(R.id.last_question_view);
		mNextQuestion = (TextView) rootView.findViewById(R.id.next_question_view);
		mTvCurrentItem = (TextView) rootView.findViewById(R.id.tv_current_item);
		mTvQuestionTotal = (TextView) rootView.findViewById(R.id.tv_total_page);
		mOptionLayout = rootView.findViewById(R.id.option_layout);
		mCountDownView = (CountDownView) rootView.findViewById(R.id.tv_countdown);
		// The adapter reads mShowMode here, so onCreate must already have set it.
		mExamAdapter = new ExamPageAdapter(getActivity(), mPageObjects, mShowMode);
		mViewPager.setAdapter(mExamAdapter);
	}

	/**
	 * Does nothing without exam data or a paper; otherwise fills pages, shows "1/total" and starts
	 * the countdown.
	 */
	private void showExamPageView() {
		if (mExamDetail != null) {
			initCommitList();

			PaperDetails paperDetails = mExamDetail.getPaper();
			if (paperDetails != null) {
				mPageObjects.addAll(paperDetails.getAllQuestions());
				addOutLineView();
				mTvCurrentItem.setText("1");
				mTvQuestionTotal.setText(String.format("/%s", paperDetails.getAllQuestionCount()));
				mExamAdapter.notifyDataSetChanged();
				startCountDown();
			}
			
			if(mShowMode == 1 && paperDetails != null){
				mExamOutlineView.setNoAnswerCount(getAnswerNullCount());
			}
		}
	}

	/**
	 * One dialog instance is reused; the left button runs the callback with t, the right button
	 * only closes it.
	 */
	private <T> void showTipsDialog(String text, final T t, final ParamCallback<T> callback) {
		if (mTipsDialog == null) {
			mTipsDialog = new CustomDialog(getActivity());
		}

		mTipsDialog.setContent(text);
		mTipsDialog.setContentGravity(CustomDialog.Gravity.LEFT);
		mTipsDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {

			@Override
			public void onClick(CustomDialog dialog) {
				if (callback != null) {
					callback.onCallback(t);
				}
			}
		});
		mTipsDialog.setButtonRightText(R.string.canlcestring);
		mTipsDialog.show();
	}

	private void startCountDown() {
		if(mShowMode == 1){
			mCountDownView.setStartTime(mExamDetail.getLeftTime());
			mCountDownView.startCountDown();
		}
	}

	/**
	 * Out-of-range indexes, including -1, are silently dropped.
	 */
	private void switchPageItem(int item, boolean smoothScroll) {
		if (item >= 0 && item < mExamAdapter.getCount()) {
			mViewPager.setCurrentItem(item, smoothScroll);
		}
	}

	/**
	 * Counts questions with no answer entry plus entries whose answer is empty; e.g. 20 questions,
	 * 18 entries, 3 empty gives 20 - 18 + 3 = 5.
	 */
	public int getAnswerNullCount() {
		if(mExamDetail == null){
			return 0;
		}else{
			final int count = mExamDetail.getPaper().getAllQuestionCount();
			int countNotUnswer = count -  mCommitList.size();
			for (UserAnswers answers : mCommitList) {
				if (!answers.isAnswerNotNull()) {
					countNotUnswer++;
				}
			}
			return countNotUnswer;
		}
	}

	public List<UserAnswers> getCommitList() {
		return mCommitList;
	}
	
	public long getCurrentCountDownTime(){
		return mCountDownView.getCurrentTime();
	}

	public final int getExamPageTitle() {
		return mPaperTitleRes;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException if hosted by any other activity.
		mExamPageActivity = (AbstractExamPageActivity) activity;
	}

	@Override
	public void onCancel(long stopTime) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.last_question_view:
			lastQuestion();
			break;
		case R.id.next_question_view:
			nextQuestion();
			break;
		}
	}

	/**
	 * Hand-in button on the outline: runs the mode-specific action, then asks the activity to hide
	 * the outline.
	 */
	@Override
	public void onClick(View view, int position) {
		processOutlineButtonClick();
		mExamPageActivity.hideOutlineView();
	}

	@Override
	public void onClickTag(View view, QuestionsBean questionBean) {
		// Jumps without animation to the tapped question's page.
		switchPageItem(indexForQuestion(questionBean), false);
		mExamPageActivity.hideOutlineView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShowMode = getArguments().getInt("paper_page_show_type");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timer only if still running, so an already cancelled one is not cancelled
		// twice.
		mExamAdapter.destroy();
		if(!mCountDownView.isCanceled()){
			mCountDownView.cancelCountDown();
		}
	}

	@Override
	public void onFinish() {
		ToastUtil.showCustomToast(getContext(), R.string.exam_count_down_stop);
		mCommitAnswer.onCallback(null);
	}

	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: views must exist before listeners bind, texts must be built before they
		// are set, and setUiState touches the countdown view.
		View rootView = inflate(R.layout.exam_page_layout, null);
		setupView(rootView);
		bindListener();
		initTextResource();
		setUiState(mShowMode);

		mLastQuestion.setText(mLastText);
		mNextQuestion.setText(mNextText);
		return rootView;
	}

	/**
	 * Data arriving while detached is dropped, not stored for later.
	 */
	public void setExamDetail(ExamBean examDetail) {
		if(getActivity() != null){
			mExamDetail = examDetail;
			showExamPageView();
		}
	}

	public void showBackTipSaveExamDialog() {
		// Confirming saves the exam through mSaveExamAnswer; cancelling leaves the countdown
		// running.
		showTipsDialog(getString(R.string.exam_exit_tips), null, mSaveExamAnswer);
	}

}
