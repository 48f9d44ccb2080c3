/*
 * Renders a fill-in-the-blank question. The title shows only the serial number and a colored type
 * label. The answer view sets the rich question text, counts its ImageSpans as blanks, and adds
 * one EditText per blank to the FillingLayout. Each input is prefilled from mAnswerSelectMap by
 * its blank index and writes back to it on every edit, through a watcher bound to that index.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.view.RichTextView;

/**
 * 填空题试图: the question text is shown with its blanks, and one input sits over each blank.
 */
public class FillingExamView extends SubjectiveExamView {

    public FillingExamView(Context context) {
        super(context);
    }

    @Override
    protected String getExamTypeName() {
        return getContext().getResources().getString(R.string.exam_filling_type_name);
    }

    /**
     * The content goes into the blanks layout below, so the title holds the number and type only.
     */
    @Override
    public void onCreateQuestionTitle(QuestionsBean questionsBean, boolean enableQuestions) {
        View root = inflate(getContext(), R.layout.clm_exam_title_layout, null);
        TextView title = (TextView) root.findViewById(R.id.title);
        // The formatted type name is wrapped as html in the orange color and then prefixed with
        // the serial number, so question 3 reads "3." followed by the colored label once
        // Html.fromHtml parses it.
        String convert = SpannedUtils.convertHtmStringNoPrefixSuffix("#FF6F04", getFormatExamTypeName());
        CharSequence content = StringUtil.format("%d.%s", getSerialNumber(), convert);
        title.setText(Html.fromHtml(content.toString()));
        addView(root);
    }

    @Override
    public void onCreateAnswerView(QuestionsBean data, boolean enableQuestions) {
        // Inflated with this view as root and attached, so childView is this view and both lookups
        // search inside it.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.exam_filling_layout, this);
        FillingLayout fillingLayout = (FillingLayout) childView.findViewById(R.id.exam_filling_layout);
        RichTextView textView = (RichTextView) childView.findViewById(R.id.exam_filling_text);
        textView.setRichText(data.getContent());

        // FillingLayout places child i over blank i - 1, so there is exactly one input per blank.
        int blankCount = 0;
        // The text is read back after setRichText, so the blank count reflects the spans that call
        // produced.
        CharSequence text = textView.getText();
        if (text instanceof Spanned) {
            // Every ImageSpan counts as a blank. If the text is not Spanned, the count stays 0 and
            // no inputs are added.
            blankCount = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length;
        }
        int width = getResources().getDimensionPixelSize(R.dimen.filling_width);
        for (int index = 0; index < blankCount; index++) {
            EditText editText = (EditText) LayoutInflater.from(getContext())
                    .inflate(R.layout.exam_filling_edit, fillingLayout, false);
            // Blank indexes start at 0, which is the key the watcher for the same blank writes
            // under.
            Object answer = mAnswerSelectMap.get(index);
            if (answer != null) {
                // String.valueOf turns a stored answer of any type into text.
                editText.setText(String.valueOf(answer));
            }
            // A disabled input still shows its prefilled answer.
            editText.setEnabled(getEnableQuestions());
            // The watcher is added after the prefill, so restoring the saved text does not send it
            // back through putAnswer.
            editText.addTextChangedListener(new BlankWatcher(index));
            fillingLayout.addView(editText, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private class BlankWatcher implements TextWatcher {
        private final Integer mIndex;

        BlankWatcher(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit overwrites this blank's stored answer, and clearing the field stores an
            // empty string.
            putAnswer(mIndex, s.toString());
        }
    }
}
