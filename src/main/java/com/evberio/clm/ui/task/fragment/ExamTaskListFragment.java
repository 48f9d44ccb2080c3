/*
 * Shows a paged list of exam tasks and opens an exam's details on tap. The fragment is the load
 * callback for a ListViewLoadHelper. onRequestData takes a page number and calls the task biz with
 * the helper as the receiver. onRequestFinish appends the results to the list the adapter was
 * built on, and onRefreshFinish empties that list. onNotContent replaces the list with an
 * empty-state panel, and onActivityResult reloads everything when a details screen returns certain
 * result codes.
 */
package com.evberio.clm.ui.task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.task.activity.MyExamTaskListActivity;
import com.evberio.clm.ui.task.adapter.ExamTaskListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ExamTaskListFragment extends BaseFragment implements
        ListViewHeaderClick.OnListItemClick, ListViewLoadHelper.ListViewLoadCallback<ExamTask> {
    private XListView mExamTaskListView;// 考试任务列表显示控件
    private ExamTaskListAdapter mExamTaskListAdapter;// 考试列表适配器
    /**
     * The same list object is given to the adapter in onLoadView; onRefreshFinish clears it and
     * onRequestFinish appends to it, so both must keep working on this instance.
     */
    private List<ExamTask> mExamTaskList = new ArrayList<>();// 考试任务列表对象
    private ListViewHeaderClick mListViewHeaderClick;// 列表头部点击控件
    private ITaskBiz mTaskBiz = TaskBizImpl.getInstance();// 任务接口定义对象
    private LoadingLayout mLoadingLayout;
    private ViewStub mViewStub;// 缺损页面
    private ButtonImageTipsLayout mButtonImageTipsLayout;// 还未参加考试
    /**
     * Status codes sent with every exam task request; onLoadView fills it with two entries.
     */
    private List<String> mStatus = new ArrayList<>();
    /**
     * Number of tasks requested per page.
     */
    private static final int PAGE_SIZE = 10;
    private ListViewLoadHelper<ExamTask> mListViewLoadHelper;

    /**
     * 添加顶部空白项
     */
    private void addBlankHeaderView() {
        // Transparent spacer whose height is the area_margin dimension, leaving a gap above the
        // first task.
        View view = new View(getContext());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(
                        R.dimen.area_margin));
        view.setLayoutParams(lp);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Called before setAdapter in onLoadView, because older ListView versions reject header
        // views added after an adapter is set.
        mExamTaskListView.addHeaderView(view);
    }

    /**
     * 显示我的考试界面
     */
    final void openMeExamUi() {
        Intent intent = new Intent(getActivity(), MyExamTaskListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the request code is 256 or 257 and the result code is 512 or 514;
        // onItemClick uses 257. Any other combination leaves the list as it is.
        switch (requestCode) {
            case 256:
            case 257:
                switch (resultCode) {
                    case 512:
                    case 514:
                        // 重新加载数据
                        mListViewLoadHelper.reLoadData();
                        break;
                }
                break;
        }
    }

    @Override
    public void onFooter() {

    }

    @Override
    public void onHeader() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExamTask examTask = mExamTaskListAdapter.getItem(position);
        if (examTask != null) {
            Intent examTaskDetailsIntent = TaskOpenHelpers
                    .buildExamTaskDetailsIntent(getActivity(), examTask.getTaskId());
            // Started for a result with code 257, so onActivityResult can reload the list when the
            // details screen returns 512 or 514.
            startActivityForResult(examTaskDetailsIntent, 257);
        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_task_list, null);
        mExamTaskListView = (XListView) view.findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
        // The helper gets the list view, the loading layout and this fragment as its callback;
        // onRequestData later passes the helper itself to the task biz.
        mListViewLoadHelper = new ListViewLoadHelper<>(mExamTaskListView, mLoadingLayout, this);
        addBlankHeaderView();
        mExamTaskListAdapter = new ExamTaskListAdapter(this, mExamTaskList);
        mExamTaskListView.setAdapter(mExamTaskListAdapter);
        mListViewHeaderClick = new ListViewHeaderClick(mExamTaskListView);
        mListViewHeaderClick.setOnListItemClick(this);
        // The status codes are added before initData starts loading, so the first request already
        // carries both.
        mStatus.add("N");
        mStatus.add("I");
        mListViewLoadHelper.initData();
        return view;
    }

    @Override
    public void onNotContent() {
        mLoadingLayout.setVisibility(View.GONE);
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.hideView(mExamTaskListView);
        // A ViewStub can be inflated only once, so the tips panel is created and wired on the
        // first empty result. Later calls only hide the loading layout and the list.
        if (mButtonImageTipsLayout == null) {
            mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonImageTipsLayout.setButtonTextTips(R.string.my_exam);
            mButtonImageTipsLayout.setTextTips(R.string.exam_task_not);
            mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_exam);
            mButtonImageTipsLayout.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMeExamUi();
                }
            });
        }
    }

    @Override
    public void onRefreshFinish() {
        // Only clears the list; the adapter is not notified here but in onRequestFinish.
        mExamTaskList.clear();
    }

    @Override
    public void onRequestData(int page) {
        // Requests one page of PAGE_SIZE exam tasks filtered by mStatus, with the helper as the
        // receiver of the result.
        mTaskBiz.getExamTasks(mStatus, page, PAGE_SIZE, mListViewLoadHelper);
    }

    @Override
    public void onRequestFinish(List<ExamTask> list) {
        // Appends rather than replaces, so successive pages pile up until onRefreshFinish clears
        // the list.
        mExamTaskList.addAll(list);
        mExamTaskListAdapter.notifyDataSetChanged();
    }
}
