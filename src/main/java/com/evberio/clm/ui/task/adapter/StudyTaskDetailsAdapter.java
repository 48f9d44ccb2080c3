/*
 * Lists the resources of one study task. onCreateView wraps study_task_details_list_item in a
 * StudyTaskDetailsHolder, and onBindView casts that holder back and leaves every view update to
 * its bindValue.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.task.entity.StudyTaskDetails.TaskDetailsItems;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * Description : 学习任务详情列表数据适配器
 */
public class StudyTaskDetailsAdapter extends CommonAdapter<TaskDetailsItems> {

    public StudyTaskDetailsAdapter(Context context, List<TaskDetailsItems> dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindView(int pos, ViewHolder holder, TaskDetailsItems item) {
        // A null item is skipped before the cast, so bindValue never receives null.
        if (item != null) {
            StudyTaskDetailsHolder detailsHolder = (StudyTaskDetailsHolder) holder;
            detailsHolder.bindValue(item);
        }
    }

    @Override
    protected ViewHolder onCreateView(int pos, ViewGroup parent) {
        return new StudyTaskDetailsHolder(this, inflater(R.layout.study_task_details_list_item, null));
    }
}
