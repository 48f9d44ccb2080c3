/*
 * Shows the header row for one course's notes: it inflates a layout into itself, keeps references
 * to two tag images and three text fields, and exposes setters that change them. Every constructor
 * calls initView, so those references are set before any setter can run. The status text is set
 * and shown separately: setStatus changes only the text, and showStatusView or hideStatusView
 * controls whether it is visible.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.note.NoteHelper;

import java.util.Locale;

public class CourseNoteView extends RelativeLayout {

    private ImageView mNoteTagLeft;
    private ImageView mNoteTagRight;
    private TextView mTvHeaderName;
    private TextView mTvNoteCount;
    private TextView mTvNoteStatus;

    public CourseNoteView(Context context) {
        super(context);
        initView();
    }

    public CourseNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CourseNoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflating with this as the root puts the layout's children directly under this
     * RelativeLayout, and the lookups must come after the inflate or findViewById returns null.
     */
    private void initView() {
        inflate(getContext(), R.layout.note_group_layout, this);
        mNoteTagLeft = (ImageView) findViewById(R.id.note_tag_left);
        mNoteTagRight = (ImageView) findViewById(R.id.note_tag_right);
        mTvHeaderName = (TextView) findViewById(R.id.note_head_name);
        mTvNoteStatus = (TextView) findViewById(R.id.note_head_status);
        mTvNoteCount = (TextView) findViewById(R.id.note_head_count);
    }

    public void hideStatusView() {
        mTvNoteStatus.setVisibility(GONE);
    }

    public void setCourseName(String courseName) {
        mTvHeaderName.setText(courseName);
    }

    public void setLeftNoteTagImage(int resId) {
        mNoteTagLeft.setImageResource(resId);
    }

    public void setNameColor(int color) {
        mTvHeaderName.setTextColor(color);
    }

    /**
     * Formatting of the count is left to NoteHelper, which receives the TextView itself rather
     * than a string.
     */
    public void setNoteCount(int count) {
        NoteHelper.displayNoteCount(mTvNoteCount, count);
    }

    public void setRightNoteTagImage(int resId) {
        mNoteTagRight.setImageResource(resId);
    }

    /**
     * Wraps the status in parentheses, so "Offline" is shown as "(Offline)".
     */
    public void setStatus(String status) {
        mTvNoteStatus.setText(String.format(Locale.getDefault(), "(%s)", status));
    }

    public void showStatusView() {
        mTvNoteStatus.setVisibility(VISIBLE);
    }
}
