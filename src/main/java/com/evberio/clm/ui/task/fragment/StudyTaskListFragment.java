/*
 * Shows a paged list of study tasks, opens a task's details on tap, and shows an empty-state panel
 * when there is nothing to list. onLoadView finds the views, then runs initAdapter, initEvent and
 * initData in that order. The ListViewLoadHelper built in initData takes this fragment as its
 * callback. onRequestData asks the task biz for a page, with the helper as receiver.
 * onRequestFinish appends the results and switches from the empty panel back to the list, and
 * onRefreshFinish empties the shared list.
 */
package com.evberio.clm.ui.task.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.task.adapter.StudyTaskListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习任务列表
 */
public class StudyTaskListFragment extends BaseFragment implements
        ListViewLoadHelper.ListViewLoadCallback<StudyTask> {
    private XListView mListView;
    private ListViewHeaderClick mListViewHeaderClick;
    private LoadingLayout mLoadingLayout;
    private ViewStub mViewStub;// 缺损面版
    private ButtonImageTipsLayout mButtonImageTipsLayout;
    private ITaskBiz mTaskBiz = TaskBizImpl.getInstance();// 任务API
    /**
     * Backing list passed to the adapter in initAdapter; onRefreshFinish clears it and
     * onRequestFinish appends to it.
     */
    private List<StudyTask> mStudyTaskLisk = new ArrayList<>();
    StudyTaskListAdapter mStudyTaskListAdapter;
    /**
     * Status codes sent with every study task request; initData adds two entries before loading
     * starts.
     */
    private ArrayList<String> status = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    private ListViewLoadHelper<StudyTask> mListViewLoadHelper;

    private void initAdapter() {
        mStudyTaskListAdapter = new StudyTaskListAdapter(getActivity(), mStudyTaskLisk);
        mListView.setAdapter(mStudyTaskListAdapter);
    }

    // 初始化数据
    private void initData() {
        // Built after initAdapter has run, because onRequestFinish calls notifyDataSetChanged on
        // the adapter.
        mListViewLoadHelper = new ListViewLoadHelper<>(mListView, mLoadingLayout, this);
        status.add("N");
        status.add("I");
        mListViewLoadHelper.initData();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mListViewHeaderClick = new ListViewHeaderClick(mListView);
        mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to StudyTask; a null item opens nothing.
                StudyTask studyTask = (StudyTask) mStudyTaskListAdapter.getItem(position);
                if (studyTask != null) {
                    openStudyTaskDetails(studyTask.getTaskId());
                }
            }
        });
    }

    /**
     * 显示我的学习界面
     */
    final void openMeStudyUi() {
        TaskOpenHelpers.openSelfStudyActivity(getActivity());
    }

    /**
     * 显示学习任务详情页面
     *
     * @param taskId
     */
    final void openStudyTaskDetails(long taskId) {
        TaskOpenHelpers.openStudyTaskDetails(getActivity(), taskId);
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(
                R.layout.study_task_list, null);
        mListView = (XListView) convertView.findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) convertView.findViewById(R.id.loading_layout);
        mViewStub = (ViewStub) convertView.findViewById(R.id.viewstub);
        // The adapter has to exist before initEvent and initData, because the click listener reads
        // items from it and loaded pages are pushed through it.
        initAdapter();
        initEvent();
        initData();
        return convertView;
    }

    @Override
    public void onNotContent() {
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.hideView(mListView);
        // A ViewStub can be inflated only once, so the panel is built on the first empty result
        // and only shown again on later ones.
        if (mButtonImageTipsLayout == null) {
            mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonImageTipsLayout.setButtonTextTips(R.string.my_learn);
            mButtonImageTipsLayout.setTextTips(R.string.study_task_not);
            mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_study);
            mButtonImageTipsLayout.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    openMeStudyUi();
                }
            });
        } else {
            ViewUtils.showView(mButtonImageTipsLayout);
        }
    }

    @Override
    public void onRefreshFinish() {
        mStudyTaskLisk.clear();
    }

    @Override
    public void onRequestData(int page) {
        // Requests one page of PAGE_SIZE study tasks filtered by status, with the helper receiving
        // the result.
        mTaskBiz.getStudyTasks(status, page, PAGE_SIZE, mListViewLoadHelper);
    }

    @Override
    public void onRequestFinish(List<StudyTask> list) {
        // Appends the page, then hides the loading and empty panels and shows the list, so a later
        // non-empty result undoes onNotContent.
        mStudyTaskLisk.addAll(list);
        mStudyTaskListAdapter.notifyDataSetChanged();
        mLoadingLayout.hide();
        ViewUtils.hideView(mButtonImageTipsLayout);
        ViewUtils.showView(mListView);
    }
}
