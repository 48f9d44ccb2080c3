/*
 * Binds ExamTask entries to exam-task rows. onCreateView inflates item_exam_mission and wraps it
 * in an ExamMissionViewHolder. onBindView casts that holder back and always writes the name and
 * creation date. The phase status then picks the status label, background drawable and time line.
 * For phase 15 the time line is a countdown built from the interval time, shown as seconds or as
 * minutes and seconds.
 */
package com.evberio.clm.ui.task.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * Description : 考试任务列表数据适配器
 */
public class ExamTaskListAdapter extends CommonAdapter<ExamTask> {
    /**
     * Assigned only by the constructor that also takes a data list.
     */
    private Fragment mFragment;

    public ExamTaskListAdapter(Fragment mFragment) {
        super(mFragment);
    }

    public ExamTaskListAdapter(Fragment mFragment, List<ExamTask> dataList) {
        super(mFragment, dataList);
        this.mFragment = mFragment;
    }

    @Override
    protected void onBindView(int pos, ViewHolder holder, ExamTask item) {
        // The cast depends on onCreateView below having built the holder; any other ViewHolder
        // subtype here throws ClassCastException.
        ExamMissionViewHolder viewHolder = (ExamMissionViewHolder) holder;

        // A null item writes nothing, so the row's views keep their current contents.
        if (item != null) {
            String name = item.getName();
            viewHolder.nameTV.setText(name);
            viewHolder.examTaskCreateTv.setText(item.getCreateDate());
            switch (item.getPhaseStatus()) {
                // Status 10 shows the exam_task_none label on exam_none_bg with a light_black
                // start-date line. It sets both text views VISIBLE because statuses 19, 25 and the
                // default branch hide them.
                case 10:
                    viewHolder.examTaskStatus.setVisibility(View.VISIBLE);
                    viewHolder.examTaskStatus.setText(R.string.exam_task_none);
                    viewHolder.statusBgView.setBackgroundResource(R.drawable.exam_none_bg);
                    viewHolder.timeTV.setTextColor(getResources().getColor(R.color.light_black));
                    viewHolder.timeTV.setVisibility(View.VISIBLE);
                    viewHolder.timeTV.setText(getResources().getString(R.string.exam_task_start_date, item.getStartDate()));
                    break;
                // Status 15 uses the same label and background as 10, but shows the remaining
                // interval in red_light instead of a start date.
                case 15: {
                    viewHolder.examTaskStatus.setVisibility(View.VISIBLE);
                    viewHolder.timeTV.setTextColor(getResources().getColor(R.color.red_light));
                    viewHolder.timeTV.setVisibility(View.VISIBLE);
                    viewHolder.examTaskStatus.setText(R.string.exam_task_none);
                    viewHolder.statusBgView.setBackgroundResource(R.drawable.exam_none_bg);
                    // Treated as seconds by the 60 and 3600 thresholds below.
                    long intervalTime = item.getIntervalTime();
                    //不足一分钟时只显示秒数
                    if (intervalTime < 60L) {
                        viewHolder.timeTV.setText(getContext()
                                .getString(R.string.exam_task_interval_time, String.valueOf(intervalTime)));
                        // Leaves the switch at once, so the minutes formatting below is skipped.
                        break;
                    }
                    //不足一小时时显示分和秒
                    if (intervalTime < 3600L) {
                        // For example, 125 gives minutes 2 and seconds 5, while 45 would already
                        // have shown just "45" in the branch above.
                        int minutes = (int) (intervalTime / 60L);
                        int seconds = (int) (intervalTime % 60L);
                        viewHolder.timeTV.setText(getContext()
                                .getString(R.string.exam_task_interval_time_hours, String.valueOf(minutes),
                                        String.valueOf(seconds)));
                    } else {
                        // At 3600 or more no countdown is formatted, so the time line is emptied
                        // but stays visible.
                        viewHolder.timeTV.setText("");
                    }
                    break;
                }
                // Statuses 19 and 25 hide the time line with INVISIBLE, which keeps its space in
                // the layout. They differ only in label and background.
                case 19:
                    viewHolder.examTaskStatus.setVisibility(View.VISIBLE);
                    viewHolder.timeTV.setVisibility(View.INVISIBLE);
                    viewHolder.examTaskStatus.setText(R.string.exam_task_goexam);
                    viewHolder.statusBgView.setBackgroundResource(R.drawable.exam_start_bg);
                    break;
                case 25:
                    viewHolder.examTaskStatus.setVisibility(View.VISIBLE);
                    viewHolder.timeTV.setVisibility(View.INVISIBLE);
                    viewHolder.examTaskStatus.setText(R.string.exam_task_continueexam);
                    viewHolder.statusBgView.setBackgroundResource(R.drawable.exam_ing_bg);
                    break;

                // Status 99 changes nothing, so the label, background and time line keep whatever
                // the views already hold.
                case 99:
                    break;
                // Any unlisted status hides both the label and the time line but leaves the
                // background as it was.
                default:
                    viewHolder.timeTV.setVisibility(View.INVISIBLE);
                    viewHolder.examTaskStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        }

    }


    /**
     * Passes this adapter into the holder so the holder keeps a reference to its owner.
     */
    @Override
    protected ViewHolder onCreateView(int pos, ViewGroup parent) {
        View view = inflater(R.layout.item_exam_mission, null);
        return new ExamMissionViewHolder(this, view);
    }
}
