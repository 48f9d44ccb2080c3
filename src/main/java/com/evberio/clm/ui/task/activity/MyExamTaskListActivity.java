/*
 * Lists the user's exam tasks page by page and opens a task's details when a row is tapped.
 * ListViewLoadHelper drives the loading: it asks onRequestData for a page. That request goes to
 * ITaskBiz with the helper itself as the response callback, and results come back through
 * onRequestFinish, onRefreshFinish and onNotContent. mExamTaskList is the one list shared with the
 * adapter, so these callbacks change it in place and then notify the adapter. The status codes in
 * mStatus are filled before initData starts any loading.
 */
package com.evberio.clm.ui.task.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.listener.ListViewHeaderClick.DefaultOnListItemClick;
import com.evberio.clm.listener.ListViewHeaderClick.OnListItemClick;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.task.adapter.MyExamTaskListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试任务界面
 */
public class MyExamTaskListActivity extends BaseStyleActivity
        implements ListViewLoadCallback<ExamTask>, OnListItemClick {

    /**
     * Number of tasks asked for per page; sent with every request in onRequestData.
     */
    private static final int PAGE_SIZE = 10;

    private XListView mXListView;

    private LoadingLayout mLoadingLayout;

    private ViewStub mViewStub;

    private ListViewLoadHelper<ExamTask> mListViewLoadHelper;

    private ButtonImageTipsLayout mButtonImageTipsLayout;

    /**
     * Backing list handed to the adapter by reference; the code only appends to it or clears it
     * and never replaces it, so the adapter always sees the current rows.
     */
    private List<ExamTask> mExamTaskList = new ArrayList<ExamTask>();

    MyExamTaskListAdapter mExamTaskListAdapter;

    private ITaskBiz mTaskBiz = TaskBizImpl.getInstance();

    /**
     * Status filters sent with every page request; filled in onInitView.
     */
    private List<String> mStatus = new ArrayList<String>();

    private ListViewHeaderClick mListViewHeaderClick;

    private void initEvent() {
        mListViewHeaderClick = new ListViewHeaderClick(mXListView);
        mListViewHeaderClick.setOnListItemClick(new DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                // The tapped position is used directly as an index into the adapter's items.
                ExamTask examTask = (ExamTask)mExamTaskListAdapter.getItem(position);
                openExamTaskDetails(examTask);
            }
        });
    }

    /***
     * 打开考试任务详情
     * @param examTask
     */
    final void openExamTaskDetails(ExamTask examTask) {

        if (examTask != null) {
            // Opens the details screen for a result, with request code 257; only the task id is
            // passed on.
            startActivityForResult(
                    TaskOpenHelpers.buildExamTaskDetailsIntent(this,examTask.getTaskId()),
                    257
            );
        }

    }

    @Override
    public void onFooter() {

    }

    @Override
    public void onHeader() {

    }


    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.my_exam);
        setContentView(R.layout.my_exam_task_list);
        mXListView = (XListView) findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mViewStub = (ViewStub) findViewById(R.id.viewstub);
        mListViewLoadHelper = new ListViewLoadHelper<ExamTask>(mXListView, mLoadingLayout, this);
        mExamTaskListAdapter = new MyExamTaskListAdapter(this, mExamTaskList);
        mXListView.setAdapter(mExamTaskListAdapter);
        initEvent();
        // Filled before initData so any request it starts carries both status codes.
        mStatus.add("C");
        mStatus.add("F");
        mListViewLoadHelper.initData();
    }


    /**
     * Row taps go through the DefaultOnListItemClick set in initEvent; this method is never
     * registered there, so it does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNotContent() {
        ViewUtils.hideInVisible(mLoadingLayout);
        ViewUtils.hideInVisible(mXListView);
        // A ViewStub can be inflated only once, so the inflated layout is kept and set up on first
        // use, then only shown again on later empty results.
        if (mButtonImageTipsLayout == null) {
            mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonImageTipsLayout.setDisplayButton(false);
            mButtonImageTipsLayout.setTextTips(R.string.exam_task_not);
            mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_exam);
        } else {
            ViewUtils.showView(mButtonImageTipsLayout);
        }
    }

    @Override
    public void onRefreshFinish() {
        // Empties the shared list so the rows that onRequestFinish appends next do not follow
        // stale ones.
        mExamTaskList.clear();
    }

    @Override
    public void onRequestData(int pageIndex) {
        mTaskBiz.getExamTasks(mStatus, pageIndex, PAGE_SIZE, mListViewLoadHelper);
    }

    @Override
    public void onRequestFinish(List<ExamTask> result) {
        // Appends rather than replaces, so later pages extend earlier ones; the tips and loading
        // views are then hidden so that only the list shows.
        mExamTaskList.addAll(result);
        mExamTaskListAdapter.notifyDataSetChanged();
        ViewUtils.hideInVisible(mButtonImageTipsLayout);
        ViewUtils.hideInVisible(mLoadingLayout);
        ViewUtils.showView(mXListView);
    }

}
