/*
 * Shows the study task list screen by setting its title and content layout; no data is loaded in
 * this class.
 */
package com.evberio.clm.ui.task.activity;

import android.os.Bundle;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;

public class StudyTaskListActivity extends BaseStyleActivity {


    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.study_task_title);
        setContentView(R.layout.activity_study_task_list);
    }
}
