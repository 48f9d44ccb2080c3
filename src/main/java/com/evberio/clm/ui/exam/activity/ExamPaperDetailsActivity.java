/*
 * Loads one exam paper's details by the id passed in the launching intent and shows its title,
 * category, total score, duration and one text row per heading, under a single action button.
 * onCreate reads the id, builds the views and starts an asynchronous fetch; on success it fills in
 * the screen. setButtonStatus picks both the button label and mActionMode from the paper's
 * participation and status, and a click runs that mode: join self study, open the exam, or open
 * the marking or result screen. The right menu removes the paper from self exams. When a child
 * screen returns result code 512 or 513, the details are fetched again and the button is
 * refreshed.
 */
package com.evberio.clm.ui.exam.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.biz.IPaperBiz;
import com.evberio.clm.service.paper.biz.PaperBizImpl;
import com.evberio.clm.service.paper.entity.Heading;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * Shows the details of an exam paper and offers the matching action.
 */
public class ExamPaperDetailsActivity extends BaseStyleActivity implements View.OnClickListener {

    /**
     * Mode value 0x010 (16). It does not clash with the plain literals 1, 2 and 3 that the other
     * modes use.
     */
    private static final int ACTION_JOIN_SELF_STUDY = 0x010;

    private static final String TAG = ExamPaperDetailsActivity.class.getSimpleName();

    /**
     * Written only by setButtonStatus and read by executeAction. It stays 0 until the first
     * successful fetch, and 0 falls into the logging default branch.
     */
    private int mActionMode;

    private Button mBtnPaper;

    private LinearLayout mHeadingLayout;

    /**
     * It is -1 when the intent carries no id, and then requestData fetches nothing.
     */
    private long mPaperId;

    /**
     * Null until the first successful fetch. The button, right-menu and refresh paths all read it,
     * so they assume that fetch has finished.
     */
    PaperDetails mPaperDetailsBean;

    /**
     * Holds the last result code from a child screen, or 0 if there was none. onBackPressed hands
     * it back to the caller.
     */
    private int resultCode;

    private TextView mTvCategoryName;

    private TextView mTvPaperDuration;

    private TextView mTvPaperTitle;

    private TextView mTvTotalScore;

    private IPaperBiz mExamBiz = PaperBizImpl.getInstance();

    Dialog mWaitDialog;

    /**
     * Appends rows and never clears the layout, so each call adds another full set. A null list or
     * null entries are skipped. Each row is formatted from name, question number and score.
     */
    private void addHeadingView() {
        List<Heading> mList = this.mPaperDetailsBean.getHeadings();
        LayoutInflater mInflater = getLayoutInflater();
        TextView mView;
        if (mList != null) {
            for (Heading mHeadingBean : mList) {
                if (mHeadingBean != null) {
                    String mText = getString(R.string.paper_heading_text,
                                    mHeadingBean.getHeadingName(),
                                    mHeadingBean.getQuestionNumber(),
                                    mHeadingBean.getScore());
                    // With a null parent, the layout_ attributes of the inflated root are not
                    // applied, and addView uses the LinearLayout defaults.
                    mView = (TextView) mInflater.inflate(R.layout.clm_textview, null);
                    this.mHeadingLayout.addView(mView);
                    mView.setText(mText);
                }
            }
        }
    }

    private void bindListener() {
        mBtnPaper.setOnClickListener(this);
    }

    /**
     * Only modes 1, 2, 3 and ACTION_JOIN_SELF_STUDY are handled. Modes 2 and 3 pass the paper's
     * trace id, not the paper id.
     */
    private void executeAction() {
        switch (this.mActionMode) {
            case 1:
                openExamActivity(this.mPaperId);
                // Changes the local status from "N" to "I" right away, so the label switches
                // without a refetch. Any other status is left as it is.
                if ("N".equals(mPaperDetailsBean.getExamStatus())) {
                    this.mPaperDetailsBean.setExamStatus("I");
                    setButtonStatus();
                }
                break;
            case 2:
                openExamDetails(this.mPaperDetailsBean.getTraceId(), ExamMarkingActivity.class);
                break;
            case 3:
                openExamDetails(this.mPaperDetailsBean.getTraceId(),
                                ExamShowResultActivity.class);
                break;
            case ACTION_JOIN_SELF_STUDY:
                joinSelfStudy();
                break;
            default:
                Log.e(TAG, "Not support type:" + mActionMode);
                break;
        }
    }

    /**
     * On success, the local bean is marked as participating with status "N". setButtonStatus then
     * picks mode 1. Failures only show the server message.
     */
    private void joinSelfStudy() {
        mExamBiz.addSelfExam(mPaperId, new ResponseCallback<Void>() {

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showCustomToast(ExamPaperDetailsActivity.this, message);
            }

            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<Void> response) {
                mPaperDetailsBean.setParticipate(true);
                mPaperDetailsBean.setExamStatus("N");
                setButtonStatus();
                ToastUtil.showCustomToast(ExamPaperDetailsActivity.this,
                                getString(R.string.add_self_study_success));
            }
        });
    }

    private void openExamActivity(long paperId) {
        Intent mIntent = new Intent(this, SelfExamActivity.class);
        mIntent.putExtra("paper_id", paperId);
        this.startActivityForResult(mIntent, 0);
    }

    private void openExamDetails(long traceId, Class<?> cls) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, cls);
        mIntent.putExtra("trace_id", traceId);
        this.startActivityForResult(mIntent, 0);
    }

    private void processIntent() {
        Intent mIntent = getIntent();
        if (null != mIntent) {
            this.mPaperId = mIntent.getLongExtra("paper_id", -1);
        }
    }

    /**
     * The wait dialog is shown before the call and dismissed in onRequestFinish. The runnable runs
     * only when the response holds non-null values. A null payload keeps the previous bean and
     * skips the runnable.
     */
    private void requestData(final Runnable mRunnable) {
        if (this.mPaperId != -1) {
            this.mWaitDialog.show();
            this.mExamBiz.getPaperDetails(this.mPaperId, new ResponseCallback<PaperDetails>() {

                @Override
                public void onFailure(int code, String message) {
                    ToastUtil.showCustomToast(ExamPaperDetailsActivity.this, message);
                }

                @Override
                public void onRequestFinish() {
                    mWaitDialog.dismiss();
                }

                @Override
                public void onSuccess(Response<PaperDetails> response) {
                    PaperDetails details = response.getValues();
                    if (null != details) {
                        mPaperDetailsBean = details;
                        if (null != mRunnable) {
                            mRunnable.run();
                        }
                    }
                }
            });
        }
    }

    /**
     * The checks run in order and the first match wins. Not participating gives the join mode.
     * Otherwise status "N" or "I" gives mode 1 with a different label for each. Next, finished
     * marking gives mode 3 and an orange background, then subjective content gives mode 2.
     * Example: participating, with a status other than N or I, not finished marking and
     * subjective, gives mode 2. If nothing matches, the label is empty and mActionMode keeps its
     * previous value.
     */
    final void setButtonStatus() {
        String mText = "";
        if (!mPaperDetailsBean.isParticipate()) {
            mActionMode = ACTION_JOIN_SELF_STUDY;
            mText = getString(R.string.add_self_study_text);
        } else if (mPaperDetailsBean.isParticipate()
                        && "N".equals(mPaperDetailsBean.getExamStatus())) {
            mActionMode = 1;
            mText = getString(R.string.exam_immediately);
        } else if ("I".equals(mPaperDetailsBean.getExamStatus())) {
            mActionMode = 1;
            mText = getString(R.string.paper_details_ing);
        } else if (mPaperDetailsBean.isFinishedMarking()) {
            mActionMode = 3;
            mText = getString(R.string.exam_show_marking);
            mBtnPaper.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_selector));
        } else if (mPaperDetailsBean.isContainSubjective()) {
            mActionMode = 2;
            mText = getString(R.string.exam_self_rating);
        }
        this.mBtnPaper.setText(mText);
        // The removal menu is visible only while the user participates in this paper.
        setDisplayRightMenu(mPaperDetailsBean.isParticipate());

    }

    private void setupView() {
        setContentView(R.layout.clm_exam_paper_details_layout);
        mTvPaperTitle = (TextView) findViewById(R.id.tv_paper_name);
        mTvCategoryName = (TextView) findViewById(R.id.tv_category_name);
        mTvTotalScore = (TextView) findViewById(R.id.tv_total_score);
        mTvPaperDuration = (TextView) findViewById(R.id.tv_duration);
        mHeadingLayout = (LinearLayout) findViewById(R.id.heading_layout);
        mBtnPaper = (Button) findViewById(R.id.btn_action);
        mWaitDialog = DialogUtil.createLoadingDialog(this, getString(R.string.loading_tips));
    }

    /**
     * Called once from onCreate after the first fetch. Later refreshes only update the button,
     * because addHeadingView would add the rows again.
     */
    final void updateView() {
        mTvPaperTitle.setText(mPaperDetailsBean.getPaperName());
        mTvCategoryName.setText(getString(R.string.paper_details_category_name,
                        mPaperDetailsBean.getCategoryName()));
        mTvTotalScore.setText(getString(R.string.task_details_exam_total_score,
                        mPaperDetailsBean.getScore()));
        mTvPaperDuration.setText(getString(R.string.paper_details_duration,
                        mPaperDetailsBean.getExamDuration()));
        addHeadingView();
        setButtonStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored for every result code, including codes that do not trigger a refetch.
        this.resultCode = resultCode;
        switch (resultCode) {
            case 512:
            case 513:
                // The runnable updates only the button. The text fields and heading rows keep
                // their first values.
                requestData(new Runnable() {

                    @Override
                    public void run() {
                        setButtonStatus();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Passes the last child result, or 0, back to the screen that started this one.
        setResult(this.resultCode);
        finish();
    }

    /**
     * Removes the paper from the user's self exams.
     */
    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // The API takes a list, so the single id is wrapped. On success the user is marked as not
        // participating, which turns the button back into join and hides this menu. The exam
        // status is left unchanged.
        mExamBiz.deleteSelfExam(Collections.singletonList(mPaperId), new ResponseCallback<Void>() {

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showCustomToast(ExamPaperDetailsActivity.this, message);
            }

            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<Void> response) {
                mPaperDetailsBean.setParticipate(false);
                setButtonStatus();
                ToastUtil.showCustomToast(ExamPaperDetailsActivity.this,
                                getString(R.string.exam_paper_remove_success));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the action button is registered, so other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_action:
                executeAction();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.paper_details_title);
        setDisplayBackImage(true);
        getTitleBarLayout().setRightMenuText(R.string.exam_paper_remove);

        // processIntent must run before requestData so the id is known. setupView must run before
        // it too, because it creates the wait dialog that requestData shows.
        processIntent();
        setupView();
        bindListener();
        requestData(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }
}
