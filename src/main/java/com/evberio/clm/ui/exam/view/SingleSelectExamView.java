/*
 * Single-choice exam view: RadioView options are placed in a CustomRadioGroup, and each change of
 * the group's checked id stores the chosen option's answer id. Judge questions reuse this class
 * unchanged apart from their label.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.entity.QuestionsBean;

/**
 * 单选.
 */
public class SingleSelectExamView extends ObjectiveExamView implements CustomRadioGroup.OnCheckedChangeListener {

    private CustomRadioGroup mRadioGroup;

    public SingleSelectExamView(Context context) {
        super(context);
    }
    @Override
    protected CompoundView createCompoundView() {
        return new RadioView(getContext());
    }


    @Override
    protected String getExamTypeName() {
        return getContext().getResources().getString(R.string.exam_single_type_name);
    }

    @Override
    public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
        RadioView view = (RadioView) group.findViewById(checkedId);
        // The chosen answer id is always stored under the fixed key 0, unlike the multi-select
        // view, which keys each id by itself.
        putAnswer(0, view.getTag());
    }

    @Override
    public void onCreateAnswerView(QuestionsBean data, boolean showAnswer) {
        LayoutInflater inflater =LayoutInflater.from(getContext());
        View childView = inflater.inflate(R.layout.clm_exam_single_layout, this);
        mRadioGroup = (CustomRadioGroup) childView.findViewById(R.id.radio_group);
        addExamOptionView(mRadioGroup);
        // The listener is attached only after the options are added, so options checked from saved
        // answers do not call back into putAnswer.
        mRadioGroup.setOnCheckedChangeListener(this);
    }
}
