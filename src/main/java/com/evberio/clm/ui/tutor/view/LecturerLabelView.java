/*
 * Shows a tutor's labels as a vertical set of inflated rows inside the label_layout child. That
 * child is found in onFinishInflate, so the view has to be inflated from XML that contains
 * label_layout before setLabels is called.
 */
package com.evberio.clm.ui.tutor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.tutor.entity.TutorBean.Label;

import java.util.List;

public class LecturerLabelView extends LinearLayout {

    /**
     * Stays null until onFinishInflate runs. It is also null when the view is built only from
     * code.
     */
    private LinearLayout mLabelContentView;

    public LecturerLabelView(Context context) {
        super(context);
    }

    public LecturerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LecturerLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addLabelItemView(int index, Label label) {
        // The row is inflated with the container as its parent, so its layout params fit, but
        // attachToRoot is false, so it can be added once, on the next line.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.lecturer_label_item, mLabelContentView, false);
        TextView lecturerLabelName = (TextView) itemView.findViewById(R.id.lecturer_label_name);
        lecturerLabelName.setText(label.label);
        mLabelContentView.addView(itemView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLabelContentView = (LinearLayout) findViewById(R.id.label_layout);
    }

    /**
     * Appends one row for each label, in list order, without removing rows that are already there.
     * A null list adds nothing, and so does an empty one.
     */
    public void setLabels(List<Label> labels) {
        if (labels != null) {
            for (int index = 0; index < labels.size(); index++) {
                addLabelItemView(index, labels.get(index));
            }
        }
    }
}
