/*
 * Row holder for the all-notes list, finding the course icon, course name and create-date views
 * once so AllNoteListAdapter can fill them on each bind.
 */
package com.evberio.clm.ui.note.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class AllNoteHolder extends ViewHolder {
    final AllNoteListAdapter adapter;

    ImageView imgCourseIcon;

    TextView tvCourseName;

    TextView tvCreateDate;

    /**
     * The lookups run once per inflated row, not on every bind.
     */
    public AllNoteHolder(AllNoteListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.imgCourseIcon = (ImageView) view.findViewById(R.id.img_course_icon);
        this.tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
        this.tvCreateDate = (TextView) view.findViewById(R.id.tv_create_date);
    }
}
