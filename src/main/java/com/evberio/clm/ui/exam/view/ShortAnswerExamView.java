/*
 * Shows a short-answer question as a single EditText. It is prefilled from mAnswerSelectMap,
 * written back on every edit, and enabled only when the questions are editable.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.entity.QuestionsBean;

/**
 * 问答题试图.
 */
public class ShortAnswerExamView extends SubjectiveExamView {

    private EditText mAnswerText;

    public ShortAnswerExamView(Context context) {
        super(context);
    }

    @Override
    protected String getExamTypeName() {
        return getContext().getResources().getString(R.string.exam_short_answer_type_name);
    }

    @Override
    public void onCreateAnswerView(QuestionsBean data, boolean enableQuestions) {
        // Attached to this view as root, so the edit text is found inside it.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.exam_short_answer_layout, this);
        mAnswerText = (EditText) childView.findViewById(R.id.exam_short_answer_edit);
        // The answer is always held under the Integer key 0, as ExamView reads it back.
        Object answer = mAnswerSelectMap.get(0);
        if (answer != null) {
            mAnswerText.setText(String.valueOf(answer));
        }
        mAnswerText.setEnabled(getEnableQuestions());
        // The watcher is added after the prefill, so restoring the saved text does not call
        // putAnswer.
        mAnswerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field stores an empty string rather than removing the answer.
                putAnswer(0, s.toString());
            }
        });
    }
}
