/*
 * Shows the notes of one course. onInitView sets a gray window background and reads the
 * NoteCourseBean passed under course_note. It then inflates the layout, builds the list adapter
 * from that bean, and fills the course header view through NoteItemViewHelper. The bean must be
 * read before setupAdapter and initData, because both use it.
 */
package com.evberio.clm.ui.note.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.note.adapter.NoteDetailsAdapter;
import com.evberio.clm.ui.note.view.CourseNoteView;
import com.evberio.clm.ui.note.view.NoteItemViewHelper;

public class NoteDetailsActivity extends BaseStyleActivity {
    private CourseNoteView mCourseNoteView;
    private ListView mNoteListView;
    private NoteCourseBean mNoteCourseBean;
    private NoteDetailsAdapter mNoteDetailsAdapter;

    /**
     * 初始化组件
     */
    private void setupView() {
        setContentView(R.layout.note_details_layout);
        mCourseNoteView = (CourseNoteView) findViewById(R.id.course_note_view);
        mNoteListView = (ListView) findViewById(R.id.note_details_list);
    }

    private void setupAdapter() {
        mNoteDetailsAdapter = new NoteDetailsAdapter(this, mNoteCourseBean);
        mNoteListView.setAdapter(mNoteDetailsAdapter);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        // If the extra is missing, getSerializableExtra returns null, and that null is handed to
        // both the adapter and the header helper.
        mNoteCourseBean = (NoteCourseBean) getIntent().getSerializableExtra("course_note");

        setTitleBarTitle(R.string.title_mynote);
        setupView();
        setupAdapter();
        initData();
    }

    private void initData() {
        NoteItemViewHelper.setCourseNoteDetails(mCourseNoteView, mNoteCourseBean);
    }
}
