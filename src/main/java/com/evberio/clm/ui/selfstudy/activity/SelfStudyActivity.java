/*
 * Shows the user's learning list one page at a time and opens a task or course detail screen when
 * a row is tapped. onCreate builds the views first, then the click handler, then the data objects,
 * because the handler and the ListViewLoadHelper both need the list and loading views to exist.
 * The helper drives loading by calling onRequestData with a page number. That page request goes to
 * ITaskBiz with the helper itself as its callback, and results come back here through
 * onRequestFinish, onRefreshFinish or onNotContent. mStudies is the one list that those callbacks
 * change and the adapter displays.
 */
package com.evberio.clm.ui.selfstudy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.selfstudy.adapter.SelfStudyAdapter;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import app.navigation.CourseNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的作用：用来描述我的学习列表的Activity.<br>
 * 请求加载成功后，在回调接口方法中将数据添加到mStudies中，然后通知adapter刷新.<br>
 */
public class SelfStudyActivity extends BaseStyleActivity implements ListViewLoadHelper.ListViewLoadCallback<LearnBean> {

    /**
     * Number of rows asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 列表
     */
    private XListView mListView;
    /**
     * 数据为空
     */
    private ViewStub mViewStub;
    /**
     * Stays null until the first empty result inflates the ViewStub.
     */
    private ButtonImageTipsLayout mButtonImageTipsLayout;
    private LoadingLayout mLoadingView;
    /**
     * 数据源
     */
    List<LearnBean> mStudies;
    private SelfStudyAdapter mAdapter;
    private ListViewLoadHelper<LearnBean> mListViewLoadHelper;
    private ITaskBiz taskBiz;

    /**
     * 设置界面元素
     */
    private void initView() {
        // 设置标题
        initTitle();
        mListView = (XListView) findViewById(R.id.xlist);
        mViewStub = (ViewStub) findViewById(R.id.viewstub);
        mLoadingView = (LoadingLayout) findViewById(R.id.loading_layout);
        mListView.setPullLoadEnable(false);
    }

    private void initTitle() {
        setTitleBarTitle(R.string.my_learn);
    }


    private void initEvent() {
        mListView.setOnItemClickListener(new XListView.OnXItemClickListener(mListView) {
            @Override
            public void onListViewItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                // The click position is used directly as an index into mStudies.
                LearnBean learn = mStudies.get(position);
                openDetails(learn);
            }
        });
    }

    /**
     * Type "T" opens task details by activity id; any other type goes to the course navigator with
     * the course's status, resource id and origin type.
     */
    final void openDetails(LearnBean learn) {
        LearnBean.Activity activity = learn.getActivity();
        if ("T".equals(activity.activityType)) {
            TaskOpenHelpers.openStudyTaskDetails(this, activity.activityId);
        } else {
            LearnBean.Course course = activity.course;
            CourseNavigator.startCourseDetailIfAvailable(SelfStudyActivity.this, course.courseStatus, course.resourceId, course.originType);
        }
    }

    private void initData() {
        taskBiz = TaskBizImpl.getInstance();
        mStudies = new ArrayList<>();
        // The helper gets both views and this activity as its callback, so it must be created
        // after initView has found them.
        mListViewLoadHelper = new ListViewLoadHelper<>(mListView, mLoadingView, this);
        mAdapter = new SelfStudyAdapter(this, mStudies);
        mListView.setAdapter(mAdapter);
        mListViewLoadHelper.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setWindowBackgroundColor(this, R.color.gray);
        setContentView(R.layout.activity_my_study);
        initView();
        initEvent();
        initData();
    }

    private void getMyStudyList(int currPage) {
        taskBiz.getMyLearnList(currPage, PAGE_SIZE, mListViewLoadHelper);
    }

    @Override
    public void onRequestFinish(List<LearnBean> list) {
        // Appends the page and refreshes the adapter; the empty-result tips are hidden because
        // data has arrived.
        mStudies.addAll(list);
        ViewUtils.hideView(mButtonImageTipsLayout);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestData(int currPage) {
        getMyStudyList(currPage);
    }

    @Override
    public void onRefreshFinish() {
        // Empties the list so the rows that arrive after a refresh replace the old ones instead of
        // being appended to them.
        mStudies.clear();
    }

    @Override
    public void onNotContent() {

        // 暂无数据
        mLoadingView.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so later empty results just show the layout kept
        // from the first time.
        if (null == mButtonImageTipsLayout) {
            mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonImageTipsLayout.setDisplayButton(false);
            mButtonImageTipsLayout.setTextTips(R.string.study_task_not);
            mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_study);
        } else {
            ViewUtils.showView(mButtonImageTipsLayout);
        }

    }

}
