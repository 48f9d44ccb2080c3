/*
 * Hosts one exam paper screen. onCreate takes the show mode from the subclass and builds the
 * layout and question fragment. It then either restores the paper from saved state or asks the
 * subclass to request it; results come back to this activity, which is its own callback. The
 * fragment and an outline overlay, which slides over the page while the title-bar menu icon fades,
 * share the loaded paper. Submitting, saving and marking go through the exam business object, each
 * with a lazily made callback that dismisses the wait dialog and finishes with its own result
 * code.
 */
package com.evberio.clm.ui.exam.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.exam.biz.ExamBizImpl;
import com.evberio.clm.service.exam.biz.IExamBiz;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.exam.ExamCommitCallback;
import com.evberio.clm.ui.exam.fragment.ExamPageFragment;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.List;

import util.ActivityUtil;

/**
 * 线上考试基类
 */
@SuppressLint("UseSparseArrays")
public abstract class AbstractExamPageActivity extends BaseStyleActivity
		implements
		ResponseCallback<ExamBean> {
	public static final int TYPE_PAPER_EXAM = 1;// 考试、
	public static final int TYPE_PAPER_SELF_RATING = 2;// 自我批阅,
	public static final int TYPE_PAPER_SHOW_RESULT = 3;// 答案展示
	private static final String SAVE_EXAM_INSTANCE = "save_exam_instance";
	ExamPageFragment mExamPageFragment;

	/**
	 * 试卷答案详情
	 */
	private ExamBean mExamDetail;

	/**
	 * 等待加载框
	 */
	Dialog mWaitDialog;
	protected final IExamBiz mExamBiz = ExamBizImpl.getInstance();
	ExamOutlineView mExamOutlineView;
	/**
	 * Read in onCreate before initView, because the fragment is created with it.
	 */
	private int mShowMode;
	private FragmentManager mFragmentManager;
	private LoadingLayout mLoadingLayout;
	private Animation mEnterAnimation, mExitAnimation, mFadeInAnimation,
			mFadeOutAnimation;
	/**
	 * Applied to the paper only when the intent actually carries the "exam_pass" extra.
	 */
	private boolean mIsExamPass;
	/**
	 * Each callback is created on first use and reused on later submissions of the same kind.
	 */
	private ExamCommitCallback mCommitResultCallback, mCommitSaveCallback,
			mCommitMarkingCallback;

	/**
	 * The animation is loaded once, but its listener is reset on every call. The outline is hidden
	 * only when the slide-down ends.
	 */
	private void closeOutlineView() {
		if (mExitAnimation == null) {
			mExitAnimation = AnimationUtils
					.loadAnimation(this, R.anim.activity_out_to_down);
		}
		mExitAnimation.setAnimationListener(mExitAnimationListener);
		mExamOutlineView.startAnimation(mExitAnimation);
	}

	private void initExamPageFragment() {
		final FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		transaction.replace(R.id.fragment_root_layout, mExamPageFragment,
				ExamPageFragment.class.getName());
		transaction.commit();
	}

	/**
	 * setContentView must run before the findViewById calls. The fragment must exist before it is
	 * registered as the outline's hand-in listener.
	 */
	private void initView() {
		setContentView(R.layout.activity_exam_page);
		mExamOutlineView = (ExamOutlineView) findViewById(R.id.exam_outline_view);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
		mLoadingLayout.setLoadStatus(0);
		mExamPageFragment = ExamPageFragment.newInstance(mShowMode);
		initExamPageFragment();
		mExamOutlineView.setOnHandPaperClickListener(mExamPageFragment);
		getTitleBarLayout().setRightMenuIcon(R.drawable.icon_ouline_selector);
	}

	/**
	 * The listener is attached only when the animation is first loaded; every later fade-in reuses
	 * it and shows the right menu when it ends.
	 */
	final void playFadeInAnimation(View animView) {
		if (mFadeInAnimation == null) {
			mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			mFadeInAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					setDisplayRightMenu(true);
				}
			});
		}
		animView.startAnimation(mFadeInAnimation);
	}

	final void playFadeOutAnimation(View animView) {
		if (mFadeOutAnimation == null) {
			mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			mFadeOutAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					setDisplayRightMenu(false);
				}
			});
		}
		animView.startAnimation(mFadeOutAnimation);
	}

	/**
	 * Returning early when finishing keeps a late response from touching views that are going
	 * away. A null paper sets load status 1 instead of filling the views.
	 */
	private void setExamDetail(final ExamBean examDetail) {
		if (isFinishing()) {
			return;
		}
		mExamDetail = examDetail;
		if (examDetail != null) {
			// Without the extra, the paper keeps the pass flag it already had.
			if (getIntent().hasExtra("exam_pass")) {
				examDetail.setExamPass(mIsExamPass);
			}
			mExamPageFragment.setExamDetail(mExamDetail);
			mExamOutlineView.setExamBean(mExamDetail, mShowMode,
					mExamPageFragment);
			mLoadingLayout.hide();
		} else {
			mLoadingLayout.setLoadStatus(1);
		}
	}

	private void showOutLineView() {
		if (mEnterAnimation == null) {
			mEnterAnimation = AnimationUtils.loadAnimation(this,
					R.anim.activity_in_to_up);
		}

		mEnterAnimation.setAnimationListener(mEnterAnimationListener);
		// The unanswered count is refreshed on each opening so the outline reflects answers made
		// since it was last shown.
		mExamOutlineView.setNoAnswerCount(mExamPageFragment.getAnswerNullCount());
		mExamOutlineView.notifyDataSetChanged();
		mExamOutlineView.startAnimation(mEnterAnimation);
	}

	/**
	 * The dialog is dismissed in onRequestFinish when the request ends.
	 */
	private void startRequestData() {
		mWaitDialog.show();
		requestQuestionData();
	}

	/**
	 * If the fragment returns a null list, nothing is sent and no dialog is shown. A loaded paper
	 * is needed for its trace id.
	 */
	public void commitUserAnswer() {
		List<UserAnswers> answersList = mExamPageFragment.getCommitList();
		if (answersList != null) {
			mWaitDialog.show();
			if (mCommitResultCallback == null) {
				mCommitResultCallback = new ExamCommitCallback(this,
						512) {
					@Override
					public void onRequestFinish() {
						super.onRequestFinish();
						mWaitDialog.dismiss();
					}
				};
			}
			mExamBiz.commitExamAnswer(mExamDetail.getTraceId(), answersList,
					mCommitResultCallback);
		}
	}

	/**
	 * This passes whatever getCommitList returns, with no null check on the list.
	 */
	public void commitUserRating(boolean isExamPass) {
		mWaitDialog.show();
		if (mCommitMarkingCallback == null) {
			mCommitMarkingCallback = new ExamCommitCallback(this,
					513) {
				@Override
				public void onRequestFinish() {
					super.onRequestFinish();
					mWaitDialog.dismiss();
				}
			};
		}
		mExamBiz.commitMarking(mExamDetail.getTraceId(), isExamPass,
				mExamPageFragment.getCommitList(), mCommitMarkingCallback);
	}

	/**
	 * Subclasses that read more extras override this and call super first.
	 */
	protected void extractIntent(Intent intent) {
		mIsExamPass = intent.getBooleanExtra(
				"exam_pass", false);
	}

	protected abstract int getShowMode();

	public void hideOutlineView() {
		if (mExamOutlineView.getVisibility() == View.VISIBLE) {
			closeOutlineView();
		}
	}

	/**
	 * Order matters: an open outline is closed first, and in exam mode back asks whether to save
	 * instead of leaving. Before the paper loads, back leaves normally.
	 */
	@Override
	public void onBackPressed() {
		if (mExamDetail != null) {
			if (mExamOutlineView.getVisibility() == View.VISIBLE) {
				closeOutlineView();
				return;
			}
			if (mShowMode == TYPE_PAPER_EXAM && mExamDetail != null) {
				mExamPageFragment.showBackTipSaveExamDialog();
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * The wait dialog is created before startRequestData, which shows it. extractIntent runs
	 * before any paper is set, so the pass flag is ready for setExamDetail. Restoring from saved
	 * state skips the request entirely.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShowMode = getShowMode();
		mFragmentManager = getSupportFragmentManager();
		initView();
		extractIntent(getIntent());
		ViewUtils.setWindowBackgroundColor(this, R.color.white);
		setDisplayBackImage(true);
		mWaitDialog = DialogUtil.createLoadingDialog(this);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(SAVE_EXAM_INSTANCE)) {
			setExamDetail((ExamBean) savedInstanceState
					.getSerializable(SAVE_EXAM_INSTANCE));
		} else {
			startRequestData();
		}
	}

	/**
	 * Load status 3 shows the server message in the loading layout. Hiding the right menu keeps
	 * the outline from opening with no paper.
	 */
	@Override
	public void onFailure(int status, String errorMsg) {
		if (ActivityUtil.isActivityValid(this)) {
			ToastUtil.showCustomToast(this, errorMsg);
			mLoadingLayout.setLoadStatus(3);
			mLoadingLayout.setTipsText(errorMsg);
			setDisplayRightMenu(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs after both success and failure, so the dialog shown in startRequestData always closes.
	 */
	@Override
	public void onRequestFinish() {
		mWaitDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A tap while the outline is already visible does nothing.
	 */
	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);
		if (mExamOutlineView.getVisibility() != View.VISIBLE) {
			showOutLineView();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mExamDetail != null) {
			// Storing the current countdown as the time left lets a restored paper resume its
			// timer rather than restart it.
			mExamDetail.setLeftTime(mExamPageFragment.getCurrentCountDownTime());
			outState.putSerializable(SAVE_EXAM_INSTANCE, mExamDetail);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSuccess(Response<ExamBean> response) {
		setExamDetail(response.getValues());
	}

	protected abstract void requestQuestionData();

	/**
	 * Works like commitUserAnswer but saves progress through saveUserAnswer, with its own result
	 * code.
	 */
	public void saveExamAnswer() {
		List<UserAnswers> answersList = mExamPageFragment.getCommitList();
		if (answersList != null) {
			mWaitDialog.show();
			if (mCommitSaveCallback == null) {
				mCommitSaveCallback = new ExamCommitCallback(this,
						514) {
					@Override
					public void onRequestFinish() {
						super.onRequestFinish();
						mWaitDialog.dismiss();
					}
				};
			}
			mExamBiz.saveUserAnswer(mExamDetail.getTraceId(), answersList,
					mCommitSaveCallback);
		}
	}

	private final AnimationListener mEnterAnimationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		// The outline becomes visible only once the slide-up ends. The menu icon then fades out,
		// and the title switches to the outline.
		@Override
		public void onAnimationEnd(Animation animation) {
			final ExamOutlineView outlineView = mExamOutlineView;
			outlineView.setVisibility(View.VISIBLE);
			playFadeOutAnimation(getTitleBarLayout().getRightMenuView());
			setTitleBarTitle(R.string.exam_outline);
		}
	};

	private final AnimationListener mExitAnimationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		// Restores the fragment's title and fades the menu back in. INVISIBLE keeps the outline's
		// layout space while hiding it.
		@Override
		public void onAnimationEnd(Animation animation) {
			setDisplayRightMenu(true);
			setTitleBarTitle(mExamPageFragment.getExamPageTitle());
			playFadeInAnimation(getTitleBarLayout().getRightMenuView());
			mExamOutlineView.setVisibility(View.INVISIBLE);
		}
	};
}
