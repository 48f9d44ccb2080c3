/*
 * Shared base for exam questions answered by picking options: addExamOptionView turns each entry
 * of mAnswerList into a CompoundView supplied by the subclass through createCompoundView. It then
 * checks the views whose answer ids already appear in mAnswerSelectMap and appends them to the
 * container the subclass inflated. When answers are shown, each correct option gets an icon
 * appended to its text. The result screen shows only the mark score.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.paper.entity.AnswerBean;
import com.evberio.clm.service.paper.entity.QuestionsBean;

/**
 * 客观题基类试图.
 */
public abstract class ObjectiveExamView extends ExamView {
    /**
     * Bounds of the correct-answer icon drawn inside an option's text.
     */
    private final Rect mCorrectRect = new Rect(0, 0,
            getResources().getDimensionPixelOffset(R.dimen.exam_correct_width),
            getResources().getDimensionPixelOffset(R.dimen.exam_correct_height));
    /**
     * Placeholder character that the icon span replaces at the end of a correct option's text.
     */
    private static final String SUFFIX = "#";

    public ObjectiveExamView(Context context) {
        super(context);
    }

    protected final String formatItemContent(AnswerBean answerBean) {
        // For letter "B" and content "Paris" this gives "B.Paris"; a null bean gives an empty
        // string.
        return answerBean != null ? String.format("%s.%s", answerBean.getLetterNumber(), answerBean.getItemContent()) : "";
    }

    void addExamOptionView(ViewGroup group) {
        final Resources resources = getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.area_margin_14);
        // Option views get consecutive ids starting at this resource id, so a radio group's
        // checked id can be mapped back to its view.
        int index = R.id.exam_answer;

        for (AnswerBean answerBean : mAnswerList) {
            long value = answerBean.getId();
            CompoundView view = createCompoundView();
            CustomRadioGroup.LayoutParams lp = new CustomRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setId(index++);
            view.setLayoutParams(lp);
            view.setTag(value);
            view.setCompoundLeftText(answerBean.getLetterNumber());
            view.setCompoundContentTextColor(R.color.exam_option_text_color);
            view.setCompoundLeftTextColor(getResources().getColorStateList(R.color.question_option_text_selector));
            view.setBackgroundDrawable(resources.getDrawable(R.drawable.common_item_background));
            // The tag and this lookup both use the boxed long answer id, so a previously saved
            // selection is restored as checked.
            if (mAnswerSelectMap.containsValue((Object) value)) {
                view.setChecked(true);
            }
            view.setEnabled(getEnableQuestions());
            String itemContent = answerBean.getItemContent();
            view.setCompoundContentText(itemContent);
            if (isShowAnswerView()) {
                if (answerBean.isCorrect()) {
                    // For "Paris" this yields "Paris    #"; the icon span covers index 9 up to
                    // length 10, which replaces the "#".
                    String content = String.format("%s    %s", itemContent, SUFFIX);
                    view.setCompoundContentText(SpannedUtils.createImageSpanned(content, resources.getDrawable(R.drawable.icon_correct), mCorrectRect, content.lastIndexOf(SUFFIX), content.length()));
                }
            }
            view.setPadding(padding, padding, padding, padding);
            group.addView(view);
        }
    }


    /**
     * 创建CompoundView对象
     */
    protected abstract CompoundView createCompoundView();

    @Override
    public void onCreateAnswerView(QuestionsBean data, boolean showAnswer) {
        super.onCreateAnswerView(data, showAnswer);
    }

    @Override
    public void onCreateQuestionAnswerView(QuestionsBean data, int questionIndex, String questionContents) {
        // The layout is inflated into this view, and the score text comes from getExamMarkScore.
        View childView = inflate(getContext(), R.layout.exam_objective_answer_layout, this);
        TextView tvScore = (TextView) childView.findViewById(R.id.tv_score);
        tvScore.setText(getExamMarkScore());
    }


}
