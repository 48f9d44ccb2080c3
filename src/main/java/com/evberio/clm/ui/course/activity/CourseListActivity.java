/*
 * Thin host for a course list that hands all real work to CourseListManager. It creates the
 * manager and forwards the saved state, then the intent extras. It then takes the category name as
 * its title and the view returned by loadCourseList as its content. onDestroy is forwarded too.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;

import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.CourseListManager;

/**
 * 课程列表
 *
 */
public class CourseListActivity extends BaseStyleActivity {

    private CourseListManager mCourseListManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCourseListManager = new CourseListManager(this);
        mCourseListManager.onCreate(savedInstanceState);
        // The extras are set before getCategoryName and loadCourseList are called, so both can
        // read them.
        mCourseListManager.setArguments(getIntent().getExtras());

        setTitle(mCourseListManager.getCategoryName());
        setDisplayBackImage(true);
        setContentView(mCourseListManager.loadCourseList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the activity's own teardown, so the manager releases its resources last.
        mCourseListManager.onDestroy();
    }
}
