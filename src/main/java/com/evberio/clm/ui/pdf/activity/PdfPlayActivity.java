/*
 * Shows a PDF either from an ACTION_VIEW intent or as a course chapter. Course PDFs with an http
 * URL are downloaded through the shared CourseDownloadManager while a progress dialog is shown,
 * and PdfDownloadListener opens them when the download finishes. Local paths are opened directly.
 * Package-private fields such as mPDFCore, mPdfPlayView and mPlayPosition are shared with PdfOpen,
 * CoursePdfOpen and the listener. The page view reports page changes and asks for the title bar to
 * be shown or hidden. Reading progress is saved on each pause, but only for course PDFs.
 */
package com.evberio.clm.ui.pdf.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import app.navigation.CourseNavigator;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFPageView;
import com.artifex.mupdfdemo.ReaderView;
import com.junlebao.clm.R;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.ui.course.activity.CoursePlayActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.pdf.view.IPdfPlayControl;
import com.evberio.clm.ui.pdf.view.PdfPlayView;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.share.ShareParam;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.Locale;

/***
 * PDF文件阅读
 * 
 * 
 */
public class PdfPlayActivity extends CoursePlayActivity implements ReaderView.OnReaderPageListener, IPdfPlayControl {
	static final String TAG = PdfPlayActivity.class.getSimpleName();

	/**
	 * The key stores mCurSelectIndex in onSaveInstanceState, and onInitView reads it back.
	 */
	private static final String KEY_SELECT_INDEX = "cur_select_index";
	/** pdf播放控件 **/
	PdfPlayView mPdfPlayView;
	/**
	 * Both animations are made lazily on the first hide/show, using the title bar's height at that
	 * moment.
	 */
	private Animation mInAnimation;
	private Animation mOutAnimation;

	/** title是否在显示 **/
	private boolean mIsShowing = true;

	/** 进度条 **/
	ProgressDialog mProgressDialog;

	/** 打开PDF **/
	PdfOpen mPdfOpen;

	MuPDFCore mPDFCore;

	MuPDFPageAdapter mPDFPageAdapter;

	/**
	 * Zero-based index of the page on screen; it also feeds the note screen and the progress
	 * value.
	 */
	int mCurSelectIndex = 0;
	/**
	 * Comes from the intent's "playTime" extra (-1 if absent); CoursePdfOpen uses it once and
	 * resets it.
	 */
	int mPlayPosition;
	/** 页码 **/
	private TextView mTvPageNumber;
	/** 记笔记按钮 **/
	private ImageButton mNoteView;
	/** 布局 **/
	private ViewStub mPdfViewStub;

	/** 提示 **/
	private CustomDialog mTipsDialog;

	/** 下载管理对象 **/
	private CourseDownloadManager mCourseDownloadManager;
	private PdfDownloadListener mPdfDownloadListener;

	/** 分享对象 **/
	private ShareParam mShareParam;

	/** 是否完成此课程(最后一页) **/
	private boolean mIsFinish = false;

	/** 记笔记按钮点击 **/
	private final android.view.View.OnClickListener mWriteNoteListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 记笔记
			CourseNavigator.startWriteNote(PdfPlayActivity.this, getCourseId(), getChapterId(), getOriginType(),
					mCurSelectIndex);
		}
	};

	@Override
	public void finish() {
		// Result code 521 is set on every finish, including finishes from the alert and password
		// dialogs.
		setResult(521);
		super.finish();
	}

	@Override
	public void hide() {
		this.mIsShowing = false;
		View view = getTitleBarLayout();
		if (this.mOutAnimation == null) {
			this.mOutAnimation = newAnimation(view, View.INVISIBLE, 0, -view.getHeight());
		}
		view.startAnimation(this.mOutAnimation);
	}

	@Override
	public boolean isShowing() {
		return this.mIsShowing;
	}

	@Override
	public void onFirst() {
		ToastUtil.showCustomToast(this, R.string.pdf_play_first);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册下载监听器
		if (mCourseDownloadManager != null) {
			// The listener is unregistered only if onInitView reached registration.
			mCourseDownloadManager.unRegisterDownloadListener(mPdfDownloadListener);
		}

		if (mPDFCore != null) {
			// The core is released and cleared before the page views drop their bitmaps.
			mPDFCore.onDestroy();
			mPDFCore = null;
		}
		destroyPdfPageView();
	}

	@Override
	public void onLast() {
		ToastUtil.showCustomToast(this, R.string.pdf_play_last);
		this.mIsFinish = true;
	}

	@Override
	public void onPageSelected(int pageIndex) {
		this.mCurSelectIndex = pageIndex;
		// With 5 pages, index 4 sets the flag and the label reads "5/5"; any other index clears
		// it.
		this.mIsFinish = this.mCurSelectIndex == (this.mPdfOpen.getTotalPage() - 1);
		updatePageNumberView(pageIndex + 1);
	}

	@Override
	protected void onPause() {
		// Progress is saved on every pause. The download listener stays registered until
		// onDestroy, so a download that ends in the background is still delivered.
		super.onPause();
		// 更新进度
		updatePdfProgress();
	}

	@Override
	protected void onProcessIntent(Intent intent) {
		super.onProcessIntent(intent);
		mPlayPosition = intent.getIntExtra("playTime", -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRightMenuClick(View view) {
		super.onRightMenuClick(view);
		// 分享
		if (mShareParam == null) {
			// 分享参数
			mShareParam = new ShareParam();
			mShareParam.setCourseId(getCourseId());
			mShareParam.setCourseImgUrl(getCourseImgUrl());
			mShareParam.setCourseName(getCourseName());
			mShareParam.setOriginType(getOriginType());
		}
		// The share parameters are built once from the course fields and reused on later clicks.
		ShareManager.getInstance().showShare(this, new int[] { 1, 0 }, mShareParam);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt(KEY_SELECT_INDEX, mCurSelectIndex);
		}
	}

	@Override
	public void show() {
		this.mIsShowing = true;
		View view = getTitleBarLayout();
		if (this.mInAnimation == null) {
			this.mInAnimation = newAnimation(view, View.VISIBLE, -view.getHeight(), 0);
		}
		view.startAnimation(this.mInAnimation);
	}

	final void alertIfNotPdf() {
		showAlert(getString(R.string.open_failed));
	}

	private void destroyPdfPageView() {
		if (mPdfPlayView != null) {
			// Every child is cast to MuPDFPageView, so the view must hold only page views.
			int count = mPdfPlayView.getChildCount();
			for (int i = 0; i < count; i++) {
				((MuPDFPageView) mPdfPlayView.getChildAt(i)).releaseBitmaps();
			}
		}

		if (mPDFPageAdapter != null) {
			mPDFPageAdapter.releaseBitmaps();
		}
		// 手动回收
		Runtime.getRuntime().gc();
	}

	final void inflatePdfView() {
		// A ViewStub can be inflated only once, so later opens, for example after a download,
		// reuse the view inflated earlier.
		if (mPdfPlayView == null) {
			mPdfPlayView = (PdfPlayView) mPdfViewStub.inflate();
			mPdfPlayView.setPdfPlayControl(this);
			mPdfPlayView.setOnReaderPageListener(this);
			mNoteView.setOnClickListener(mWriteNoteListener);
		}
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		setLayoutType(1);
		setupView();
		super.onInitView(savedInstanceState);
		if (savedInstanceState != null) {
			mCurSelectIndex = savedInstanceState.getInt(KEY_SELECT_INDEX);
		}
		mCourseDownloadManager = CourseDownloadManager.getInstance();
		mPdfDownloadListener = new PdfDownloadListener(this);
		// 注册下载监听器
		mCourseDownloadManager.registerDownloadListener(mPdfDownloadListener);

		Intent intent = getIntent();
		// An externally opened file gets a plain PdfOpen. The note button is hidden, no play
		// record is made, and updatePdfProgress skips it. The title is the file name.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			mNoteView.setVisibility(View.GONE);
			mPdfOpen = new PdfOpen(this, this);
			mPdfOpen.open(intent.getData());
			setTitleBarTitle(mPdfOpen.getFileName());
		} else {
			// For course content, opening is left to onInitPlay.
			requestCourseDetail();
			setDisplayRightMenu(true);
			getTitleBarLayout().setRightMenuIcon(R.drawable.share_selector);
		}
	}

	@Override
	protected void onInitPlay() {
		super.onInitPlay();
		// Nothing is opened if the activity is already finishing.
		if (isFinishing()) {
			return;
		}
		setTitle(getCourseName());
		String playUrl = getPlayUrl();
		// The prefix check also matches "https" URLs; any other value is treated as a local file
		// path.
		if (playUrl.startsWith("http")) {
			mProgressDialog.show();
			mCourseDownloadManager.downloadSingleChapter(getOriginType(), getCurrentChapter());
		} else {
			mPdfOpen = new CoursePdfOpen(this, this);
			mPdfOpen.open(playUrl);
		}
	}

	private Animation newAnimation(final android.view.View view, final int visibility, float top, float end) {
		// Vertical slide from top to end over 200 ms; the target visibility is applied as soon as
		// the animation starts.
		Animation animation = new TranslateAnimation(0, 0, top, end);
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation aniamtion) {
				view.setVisibility(visibility);
			}

			@Override
			public void onAnimationRepeat(Animation aniamtion) {
			}

			@Override
			public void onAnimationEnd(Animation aniamtion) {

			}
		});
		return animation;
	}

	private void setupDialog() {
		mProgressDialog = new ProgressDialog(this);
		// The horizontal style lets the listener show the download percent, 0 to 100.
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	private void setupView() {
		setContentView(R.layout.pdf_play_layout);
		mTvPageNumber = (TextView) findViewById(R.id.tv_pageNumber);
		mNoteView = (ImageButton) findViewById(R.id.note_pdf);
		mPdfViewStub = (ViewStub) findViewById(R.id.pdf_play_stub);

		setupDialog();

		getWindow().setBackgroundDrawableResource(R.drawable.tiled_background);
	}

	final void showAlert(CharSequence msg) {
		// The dialog is created once and only its text changes between calls; its Close button
		// finishes the activity.
		if (mTipsDialog == null) {
			mTipsDialog = new CustomDialog(this);
			mTipsDialog.setButtonLeft(R.string.close, new CustomDialog.OnClickListener() {

				@Override
				public void onClick(CustomDialog dialog) {
					finish();
				}
			});
		}
		mTipsDialog.setContent(msg);
		mTipsDialog.show();
	}

	private void updatePageNumberView(int number) {
		// For example, page index 2 of 10 shows "3/10".
		mTvPageNumber.setText(String.format(Locale.getDefault(), "%s/%s", number, mPdfOpen.getTotalPage()));
	}

	/** 更新学习进度 **/
	private void updatePdfProgress() {
		if (mPdfOpen instanceof CoursePdfOpen) {
			// The value comes from the zero-based index. Index 4 of 10 pages gives 4*100/10 = 40,
			// and the last page of 10 gives 90. Completion is reported through mIsFinish, not by
			// reaching 100.
			final int progress = (int) (this.mCurSelectIndex * 100 * 1.0 / this.mPdfOpen.getTotalPage());
			mCoursePlanHelper.updateCourseProgress(getCurrentChapter(), progress, this.mCurSelectIndex,
					this.mIsFinish, null);
		}
	}
}
