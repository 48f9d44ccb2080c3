/*
 * Adapter for the user's own exam tasks. onCreateView wraps my_exam_task_list_item in a
 * MyExamTaskListHolder, and onBindView casts it back to write the task name and creation date. The
 * status text is not decided here: the status view, phase status and pass flag go to
 * TaskUiHelp.setExamTaskStatus.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.task.TaskUiHelp;

import java.util.List;

/**
 * Description : 我的考试任务listview数据适配器
 */

public class MyExamTaskListAdapter extends CommonAdapter<ExamTask> {

    public MyExamTaskListAdapter(Context context, List<ExamTask> dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindView(int pos, ViewHolder holder, ExamTask item) {
        // A null item skips the cast and every update.
        if (item != null) {
            String name = item.getName();
            MyExamTaskListHolder viewHolder = (MyExamTaskListHolder) holder;
            viewHolder.tvExamTaskName.setText(name);
            viewHolder.tvExamTaskTime.setText(item.getCreateDate());
            TaskUiHelp.setExamTaskStatus(viewHolder.tvExamTaskStatus, item.getPhaseStatus(), item.isPass());
        }
    }

    @Override
    protected ViewHolder onCreateView(int pos, ViewGroup parent) {
        return new MyExamTaskListHolder(this, inflater(R.layout.my_exam_task_list_item, null));
    }

}
