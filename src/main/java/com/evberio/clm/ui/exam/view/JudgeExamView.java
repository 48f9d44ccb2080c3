/*
 * Judge-question (true/false) exam view: behaves exactly like the single-choice view and only
 * supplies its own question-type label.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;

import com.junlebao.clm.R;

/**
 * 判断题试图
 */
public class JudgeExamView extends SingleSelectExamView{
    public JudgeExamView(Context context) {
        super(context);
    }

    @Override
    protected String getExamTypeName() {
        return getContext().getResources().getString(R.string.exam_judge_type_name);
    }
}
