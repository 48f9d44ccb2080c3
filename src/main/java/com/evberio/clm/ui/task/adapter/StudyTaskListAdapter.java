/*
 * Adapter for the user's study-task list. onCreateView wraps study_task_list_item in a
 * StudyTaskHolder, and onBindView casts that holder back and leaves all row filling to its
 * bindValue.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * Description : 我的学习任务列表数据适配器
 */

public class StudyTaskListAdapter extends CommonAdapter<StudyTask> {

    public StudyTaskListAdapter(Context context, List<StudyTask> dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindView(int pos, ViewHolder holder, StudyTask item) {
        // Both a null item and a null holder skip binding, so bindValue never receives null.
        if (item != null && holder != null) {
            StudyTaskHolder taskHolder = (StudyTaskHolder) holder;
            taskHolder.bindValue(item);
        }
    }

    @Override
    protected ViewHolder onCreateView(int pos, ViewGroup parent) {
        return new StudyTaskHolder(this, inflater(R.layout.study_task_list_item, null));
    }
}
