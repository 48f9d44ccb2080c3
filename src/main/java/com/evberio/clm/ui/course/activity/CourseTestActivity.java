/*
 * Quiz shown after learning a chapter, built on CoursePlayActivity. onInitView sets the layout and
 * requests the course detail; once the chapter is resolved, onInitPlay creates a play record and
 * fetches the questions using the chapter's play url. The submit button either commits answers or
 * resets them for another try, depending on mIsTestFinish. That flag is set only after the server
 * accepts the score. finish returns result 521 when a test was completed.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.ui.course.adapter.QuestionAdapter;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.networklib.ResponseCallback2;

import java.util.List;

/**
 * 课程测试
 */
public class CourseTestActivity extends CoursePlayActivity implements View.OnClickListener {

    private static final String TAG = CourseTestActivity.class.getSimpleName();

    private ListView mExamList;

    QuestionAdapter mQuestionAdapter;

    Button mSubmitBtn;

    private TextView mScore;

    private View resultArea;

    /**
     * Set when questions load and again at each commit, so each commit adds only the time since
     * the previous one.
     */
    long mStartTimeStamp;

    /**
     * Accumulated across commits and not cleared by resetAnswer, so time from all attempts adds
     * up.
     */
    private long mExamTime; //考试时间 单位毫秒
    
    boolean mIsTestFinish;

    private ResponseCallback<Void> mFinishTestResponseCallback = new DefaultResponseCallback<Void>() {

        @Override
        public void onSuccess(Response<Void> response) {
            // Only a successful report flips the button to reset; after a failure the next click
            // commits again.
            mIsTestFinish = true;
            mSubmitBtn.setText(R.string.reset_test);
        }
    };

    private ResponseCallback2<List<QuestionBean>> mQuestionResponseCallback = new ResponseCallback2<List<QuestionBean>>() {

        @Override
        public void onFailure(int code, String errMsg) {
            ToastUtil.showCustomToast(CourseTestActivity.this, errMsg);
        }

        @Override
        public void onSuccess(List<QuestionBean> questions) {
            if (questions == null || questions.isEmpty()) {
                return;
            }

            mStartTimeStamp = System.currentTimeMillis();

            mQuestionAdapter.setQuestions(questions);
            // The button was made unclickable in setupView and stays so until questions arrive.
            mSubmitBtn.setClickable(true);
            mQuestionAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRequestFinish() {

        }
    };

    private void initData() {
        requestCourseDetail();
    }

    @Override
    protected void onInitPlay() {
        super.onInitPlay();
        mCoursePlanHelper.createPlayRecord(getCurrentChapter(), null);

        // The chapter's play url is the address the questions are fetched from.
        mCourseBiz.getCourseTestQuestionList(getPlayUrl(), mQuestionResponseCallback);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        setTitleBarTitle(R.string.exam_after_learn);
        setupView();
        initData();
    }

    @Override
    public void finish() {
        if(mIsTestFinish){
            // Code 521 is set only if the last report succeeded and the answers were not reset
            // since.
            setResult(521);
        }

        super.finish();
    }

    private void setupView() {

        setContentView(R.layout.exam);
        mExamList = (ListView) findViewById(R.id.question_list);
        mQuestionAdapter = new QuestionAdapter(this);
        mExamList.setAdapter(mQuestionAdapter);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mSubmitBtn.setClickable(false);
        resultArea = findViewById(R.id.result_area);
        mScore = (TextView) findViewById(R.id.score);
    }

    private void commitAnswer() {
        // Clicks do nothing until questions have loaded.
        if (mQuestionAdapter.getCount() == 0) {
            return;
        }

        int noAnswerCount = mQuestionAdapter.notDoingCount();
        if (noAnswerCount > 0) {
            if (mQuestionAdapter.noAnswer != null) {
                // Scrolls to the first unanswered question before showing how many remain.
                mExamList.setSelection(mQuestionAdapter.noAnswer.get(0));
            }
            ToastUtil.showCustomToast(this, getString(R.string.no_answer_question, noAnswerCount));
        } else {

            long now = System.currentTimeMillis();
            // E.g. 200 s on a first attempt and 150 s more give mExamTime 350000 ms, so usedTime
            // 350 s, which the 300 s cap below lowers to 300.
            mExamTime += now - mStartTimeStamp;
            mStartTimeStamp = now;
            int usedTime = (int) mExamTime / 1000;
            int avgTime = 60 * 5; // 5分钟
            if (usedTime > avgTime) {
                usedTime = avgTime;
            }

            int score = mQuestionAdapter.getTotalScore();
            resultArea.setVisibility(View.VISIBLE);
            mScore.setText(String.valueOf(score));
            // The flag is set before notifyDataSetChanged so the redraw sees it.
            mQuestionAdapter.checkAnswer = true;
            mQuestionAdapter.notifyDataSetChanged();
            mCoursePlanHelper.finishCourseTest(getCurrentChapter(), score, usedTime, mFinishTestResponseCallback);
            // This label stays while the report is pending; the success callback replaces it with
            // the reset text.
            mSubmitBtn.setText(R.string.commit_testing);
        }
    }

    private void resetAnswer() {
        // Clearing the flag makes the next click commit instead of reset, and finish will no
        // longer set 521.
        mIsTestFinish = false;

        mQuestionAdapter.resetAnswer();
        mQuestionAdapter.checkAnswer = false;
        resultArea.setVisibility(View.GONE);
        mSubmitBtn.setText(R.string.commit_test);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit_btn:
            if(mIsTestFinish) {
                resetAnswer();
            } else {
                commitAnswer();
            }
            break;
        }
    }
}
