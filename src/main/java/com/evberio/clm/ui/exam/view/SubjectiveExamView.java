/*
 * Short-answer exam view. In marking mode it shows the reference answer and an input field for a
 * self-given score, checked against the question's full score on every edit. In result mode it
 * shows the given contents as the reference answer, together with the mark score.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 简答题试图.
 */
public class SubjectiveExamView extends ExamView  {
    private EditText mRatingText;

    public SubjectiveExamView(Context context) {
        super(context);
    }


    @Override
    public void onCreateMarkingView(QuestionsBean data, boolean hasSelfRating, int selfRating) {

        final Context context = getContext();
        // Full score of the question; this is the upper bound for a self-rating and is also shown
        // in the hint.
        final int score = data.getScore();
        LayoutInflater inflater =LayoutInflater.from(getContext());
        View childView = inflater.inflate(R.layout.exam_self_rating, this);
        mRatingText = (EditText) childView.findViewById(R.id.edit_rating);
        TextView textView = (TextView) childView.findViewById(R.id.tv_answer);
        String answer = extractAnswer();
        textView.setText(context.getString(R.string.exam_answer_references, answer));
        mRatingText.setHint(getResources().getString(R.string.exam_rating_hint, score));
        // The saved rating is filled in before the watcher is added, so prefilling does not
        // trigger setSelfRating.
        if (hasSelfRating) {
            mRatingText.setText(String.valueOf(selfRating));
        }

        mRatingText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int rating;
                String hasRating;
                String text = charSequence.toString();
                // Empty input is recorded as "no rating" with the value 0, which always passes the
                // score check below.
                if (!TextUtils.isEmpty(text)) {
                    hasRating = "1";
                    try {
                        rating = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        // Too many digits for an int: treated as above the maximum.
                        rating = Integer.MAX_VALUE;
                    }
                } else {
                    hasRating = "0";
                    rating = 0;
                }
                // With a score of 10, typing "12" only shows a toast and keeps the previous
                // rating; typing "8" calls setSelfRating("1", 8).
                if (rating > score) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.exam_rating_score_tips, score));
                } else {
                    setSelfRating(hasRating, rating);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    public void onCreateQuestionAnswerView(QuestionsBean data, int questionIndex, String questionContents) {

        final Context context = getContext();
        LayoutInflater inflater =LayoutInflater.from(getContext());
        View childView = inflater.inflate(R.layout.exam_subjective_layout, this);
        TextView tvAnswer = (TextView) childView.findViewById(R.id.tv_answer);
        TextView tvScore = (TextView) childView.findViewById(R.id.tv_score);
        // The passed question contents fill the reference-answer text here, whereas the marking
        // view uses extractAnswer().
        tvAnswer.setText(context.getString(R.string.exam_answer_references, questionContents));
        tvScore.setText(getExamMarkScore());

    }

}
