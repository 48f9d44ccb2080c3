/*
 * Shows a study task's details: the task id from the launching intent is used to fetch the details
 * through ITaskBiz. The response fills a header view above the list and replaces the adapter's
 * rows. onInitView fixes the order: the intent is read first because the request needs the id, and
 * views, adapter and dialog are built before the first request so its callbacks have targets. A
 * local broadcast receiver, registered at the end of onInitView and removed in onDestroy, fetches
 * the details again whenever the study action is sent. Tapping a row opens either a course plan or
 * a course detail screen, depending on the item's resource type.
 */
package com.evberio.clm.ui.task.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.listener.ListViewHeaderClick.DefaultOnListItemClick;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.StudyTaskDetails;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.task.adapter.StudyTaskDetailsAdapter;
import com.evberio.clm.ui.task.view.StudyTaskDetailsHeadView;
import com.evberio.clm.ui.util.ToastUtil;

import app.navigation.CourseNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * description：学习任务详情页面
 */
public class StudyTaskDetailsActivity extends BaseStyleActivity {

    private ITaskBiz mTaskBiz;
    private ListView mStudyListView;
    StudyTaskDetailsAdapter mStudyTaskDetailsAdapter;
    private LocalBroadcastManager mBroadcastManager;
    StudyTaskDetailsHeadView mStudyTaskDetailsHeadView;
    private ListViewHeaderClick mListViewHeaderClick;
    LoadingDialog mLoadingDialog;
    private long mTaskId;   //任务id


    //获取上级页面的数据
    private void processIntent() {
        Intent intent = this.getIntent();
        // A missing extra yields 0, which initData treats as no task and sends no request.
        mTaskId = intent.getLongExtra("taskId", 0);
    }

    private void initData() {
        if (mTaskId != 0) {
            mLoadingDialog.show();
            requestStudyTaskDetail();
        }
    }

    /***
     * 请求学习任务详情
     */
    final void requestStudyTaskDetail() {
        // Also called by the broadcast receiver, which does not show the dialog first;
        // onRequestFinish dismisses it in both cases.
        mTaskBiz.getStudyTaskDetails(mTaskId, new ResponseCallback<StudyTaskDetails>() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showCustomToast(getApplicationContext(), message);
            }

            @Override
            public void onRequestFinish() {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<StudyTaskDetails> response) {
                StudyTaskDetails studyTaskDetails = response.getValues();
                // A null body leaves header and list untouched; a null item list updates only the
                // header and keeps the old rows.
                if (studyTaskDetails != null) {
                    mStudyTaskDetailsHeadView.setStudyTaskDetails(studyTaskDetails.getStudyTask());

                    //更新列表
                    List<StudyTaskDetails.TaskDetailsItems> list = studyTaskDetails.getTaskItems();
                    if (list != null) {
                        // Clear then addAll replaces the rows instead of appending, so repeated
                        // refreshes from the broadcast do not duplicate items.
                        mStudyTaskDetailsAdapter.clear();
                        mStudyTaskDetailsAdapter.addAll(list);
                    }
                }

            }
        });
    }

    private void setupAdapter() {
        mStudyTaskDetailsAdapter = new StudyTaskDetailsAdapter(this, new ArrayList<StudyTaskDetails.TaskDetailsItems>());
        mStudyListView.setAdapter(mStudyTaskDetailsAdapter);
    }

    private void setupHeaderView() {
        mStudyTaskDetailsHeadView = (StudyTaskDetailsHeadView) getLayoutInflater().inflate(R.layout.study_task_detail_head_layout, null);
        // The header is added before setupAdapter calls setAdapter, an order that older ListView
        // versions require.
        mStudyListView.addHeaderView(mStudyTaskDetailsHeadView);
    }

    private void setupListener() {
        mListViewHeaderClick = new ListViewHeaderClick(mStudyListView);
        mListViewHeaderClick.setOnListItemClick(new DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StudyTaskDetails.TaskDetailsItems taskDetailsItems = (StudyTaskDetails.TaskDetailsItems) mStudyTaskDetailsAdapter.getItem(position);
                // A null item at the tapped position means the tap is ignored.
                if (taskDetailsItems != null) {
                    String type = taskDetailsItems.getResourceType();

                    // Only types P and C react; a C item whose status is M, and any other type,
                    // does nothing.
                    if ("P".equals(type)) {
                        //教学计划
                        CourseNavigator.startCoursePlanFromTest(StudyTaskDetailsActivity.this, CastUtil.string2Long(taskDetailsItems.getResourceId()), taskDetailsItems.getOriginType());
                    } else if ("C".equals(type) && !"M".equals(taskDetailsItems.getStatus())) {
                        //单个课程
                        Intent intent = CourseNavigator.createCourseDetailIntent(StudyTaskDetailsActivity.this,
                                CastUtil.string2Long(taskDetailsItems.getResourceId()), taskDetailsItems.getOriginType(),
                                "T");
                        startActivity(intent);

                    }
                }
            }
        });
    }

    private void setupView() {
        setContentView(R.layout.activity_study_list_details);
        mStudyListView = (ListView) findViewById(R.id.list);
        // Runs before the adapter exists, which works because the click handler reads
        // mStudyTaskDetailsAdapter only when a row is tapped.
        setupListener();
        setupHeaderView();
        setupAdapter();
        // Created here, before initData calls show on it.
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onInitView, so broadcasts stop triggering
        // requests once the activity is destroyed.
        mBroadcastManager.unregisterReceiver(mTaskStudyReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mTaskStudyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each matching broadcast repeats the request for the same task id, reloading both
            // header and rows.
            if ("com.evberio.clm.action_study".equals(intent.getAction())) {
                requestStudyTaskDetail();
            }
        }
    };

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        processIntent();  //先处理上级页面传递来的数据
        mTaskBiz = TaskBizImpl.getInstance();

        setTitleBarTitle(R.string.task_deital);
        setupView();
        // Must follow setupView, because the request shows mLoadingDialog and its callback writes
        // to the header view and adapter.
        initData();
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered after the first request, so only broadcasts sent from here on trigger
        // refreshes.
        mBroadcastManager.registerReceiver(mTaskStudyReceiver, new IntentFilter("com.evberio.clm.action_study"));
    }
}
