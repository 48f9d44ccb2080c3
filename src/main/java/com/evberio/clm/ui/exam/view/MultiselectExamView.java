/*
 * Multiple-choice exam view: the inflated layout's LinearLayout receives one CheckBoxView per
 * option from the base class, and each view reports its toggles back here. Any number of options
 * can be selected at once, because each selection is stored under its own option id.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.entity.QuestionsBean;

/**
 * 多选
 */
public class MultiselectExamView extends ObjectiveExamView implements CompoundView.OnCheckedChangeListener {

    private LinearLayout mLayout;

    public MultiselectExamView(Context context) {
        super(context);
    }

    @Override
    protected CompoundView createCompoundView() {
        CheckBoxView view = new CheckBoxView(getContext());
        view.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    protected String getExamTypeName() {
        return getContext().getResources().getString(R.string.exam_multiselect_type_name);
    }

    @Override
    public void onCheckedChanged(CompoundView compoundView, boolean isChecked) {
       // The tag holds the option's answer id, set in addExamOptionView.
       final Object value = compoundView.getTag();
        // Unchecking removes that id's entry and checking stores it with the id as both key and
        // value, so several selections can coexist.
        if (!isChecked) {
            removeAnswer(value);
        }else {
            putAnswer(value, value);
        }
    }

    @Override
    public void onCreateAnswerView(QuestionsBean data, boolean showAnswer) {
        LayoutInflater inflater =LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout directly, so the returned view can
        // be searched for the option container.
        View childView = inflater.inflate(R.layout.clm_exam_multi_layout, this);
        mLayout = (LinearLayout) childView.findViewById(R.id.multi_layout);
        addExamOptionView(mLayout);
    }
}
