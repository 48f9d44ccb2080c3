/*
 * Shows the chapter downloads of one course, identified by the id and name in the launching
 * intent, and lets the user start or pause them all or delete a selection. On resume it builds or
 * refills the adapter from the download manager and registers both the adapter and a status
 * listener, and both are unregistered on pause. Each download state event re-reads whether the
 * course is downloading or finished, which drives the all-download button. The title bar's right
 * menu and the back key toggle an edit mode in which select-all and delete controls replace that
 * button. Deletion runs on a work thread after a warning dialog and closes the screen once no
 * chapters remain.
 */
package com.evberio.clm.ui.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadManager.CourseDownloadModer;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.CustomDialog.OnClickListener;
import com.evberio.clm.ui.dialog.WarningDialog;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.adapter.DownloadAdapter;
import com.evberio.clm.ui.download.adapter.DownloadAdapter.OnItemSelectCallback;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.Set;

import util.ConnectionChecker;

public class DownloadActivity extends BaseStyleActivity {

    /**
     * Intent extra keys that callers, such as the all-courses screen, use to pass the course to
     * show.
     */
    public static final String KEY_COURSE_ID = "courseId";

    public static final String KEY_COURSE_NAME = "course_name";

    private long mCourseId;

    private ListView mDownloadListView;        //列表

    CourseDownloadManager mCourseDownloadManager;      //下载管理公共类

    DownloadAdapter mDownloadAdapter;          //列表适配器

    private boolean mIsEditMode;                //是否为编辑模式

    private boolean mIsFinish;                  //是否全部下载完成

    private boolean mIsAllDownload;             //是否正在全部下载，初始为false

    private Button mBtnAllStartDownload;       //全部下载按钮

    private View mEditView;                    //编辑布局

    Button mBtnDel;                //删除

    private Button mBtnAllSelect;              //全选按钮

    boolean mIsAllSelectMode;            //全选模式

    private WarningDialog mWarningDialog;      //删除时警告弹出框

    /**
     * After each selection change the adapter reports whether any item is selected and whether all
     * are. The delete text turns red only while something is selected.
     */
    private OnItemSelectCallback mOnItemSelectCallback = new OnItemSelectCallback() {
        @Override
        public void onItemSelect(boolean hasSelectedItem, boolean isAllSelect) {
            mIsAllSelectMode = isAllSelect;
            updateAllSelectStatus();
            int color = hasSelectedItem ? R.color.red_light : R.color.white;
            mBtnDel.setTextColor(getResources().getColor(color));
        }
    };

    /**
     * Every pause, wait, run, fail or finish re-reads the course status, so the button's text and
     * visibility stay current.
     */
    private DownloadListener mDownloadCallback = new DefaultDownloadListener() {
        @Override
        public void onFail(AbsDownloadTask task, String url, int errorCode, String message) {
            super.onFail(task, url, errorCode, message);
            updateAllDownloadStatus();
        }

        @Override
        public void onFinish(AbsDownloadTask task, String saveDirPath, File file) {
            super.onFinish(task, saveDirPath, file);
            updateAllDownloadStatus();
        }

        @Override
        public void onPause(AbsDownloadTask task, String url) {
            super.onPause(task, url);
            updateAllDownloadStatus();
        }

        @Override
        public void onRunning(AbsDownloadTask task) {
            super.onRunning(task);
            updateAllDownloadStatus();
        }

        @Override
        public void onWait(AbsDownloadTask task, String url) {
            super.onWait(task, url);
            updateAllDownloadStatus();
        }
    };

    /**
     * Changes views only; refreshEditStatus flips mIsEditMode afterwards, so callers run both.
     */
    private void enterEditMode() {
        mBtnAllStartDownload.setVisibility(View.GONE);
        mEditView.setVisibility(View.VISIBLE);
        getTitleBarLayout().setRightMenuText(R.string.canlcestring);  //获取标示栏
    }

    private void exitEditMode() {
        // Resets select-all state and the delete colour so the next edit session starts clean.
        mIsAllSelectMode = false;
        mBtnAllStartDownload.setVisibility(View.VISIBLE);
        mEditView.setVisibility(View.GONE);
        mBtnDel.setTextColor(getResources().getColor(R.color.white));
        getTitleBarLayout().setRightMenuText(R.string.editestring);
        updateAllSelectStatus();
        // Must run after the edit layout is hidden, because the button stays gone while that
        // layout is visible.
        updateAllDownloadButtonStatus();
    }

    private void initData() {
        // The first resume creates the adapter and later resumes refill it in place.
        if (mDownloadAdapter == null) {
            mDownloadAdapter = new DownloadAdapter(this, mCourseDownloadManager.getChapterDownloadListByCourseId(mCourseId), mDownloadListView);
            mDownloadAdapter.setOnItemSelectCallback(mOnItemSelectCallback);
            mDownloadListView.setAdapter(mDownloadAdapter);
        } else {
            reLoad();
        }
        // The adapter receives download events for its own rows, while mDownloadCallback updates
        // the button.
        mCourseDownloadManager.registerDownloadListener(mDownloadAdapter);
        mCourseDownloadManager.registerDownloadListener(mDownloadCallback);
        // Reads the status once here so the button is correct before any event arrives.
        updateAllDownloadStatus();
    }

    private void pauseAllDownload() {
        ThreadUtils.executeSlaveThread(new Runnable() {
            @Override
            public void run() {
                // Pauses every chapter currently held by the adapter.
                mCourseDownloadManager.pauseDownload(mDownloadAdapter.getList());
            }
        });
    }


    private void processIntent() {
        Intent intent = getIntent();
        // A missing id yields 0.
        mCourseId = intent.getLongExtra(KEY_COURSE_ID, 0);
        String courseName = intent.getStringExtra(KEY_COURSE_NAME);
        // Falls back to the generic download title when no name is passed or the name is empty.
        setTitleBarTitle(TextUtils.isEmpty(courseName) ? getString(R.string.download_title) : courseName);
    }

    /**
     * Queries the manager afresh for this course's chapters and replaces the adapter contents.
     */
    final void reLoad() {
        mDownloadAdapter.clear();
        mDownloadAdapter.addAll(mCourseDownloadManager.getChapterDownloadListByCourseId(mCourseId));
        mDownloadAdapter.notifyDataSetChanged();
    }


    private void refreshEditStatus() {
        // Toggles the flag and passes it to the adapter, which is null until the first resume has
        // run initData.
        mIsEditMode = !mIsEditMode;
        if (mDownloadAdapter != null) {
            mDownloadAdapter.setEditMode(mIsEditMode);
        }
    }

    private void setupView() {
        setContentView(R.layout.activity_download_list);
        mEditView = findViewById(R.id.edit_layout);          //编辑视图
        mDownloadListView = (ListView) findViewById(R.id.list);  //列表控件
        mBtnAllStartDownload = (Button) findViewById(R.id.btn_all_start_download);   //开始下载按钮
        mBtnAllSelect = (Button) findViewById(R.id.btn_all_select);    //全选
        mBtnDel = (Button) findViewById(R.id.btn_delete);  //删除
        //删除提示
        mWarningDialog = DialogUtil.createWarningDialog(this, null, new OnClickListener() {
            //删除时执行
            @Override
            public void onClick(CustomDialog customDialog) {
                ThreadUtils.executeWorkThread(new WorkRunnable<Boolean>() {          //执行异步任务

                    @Override
                    public Boolean call() {
						Set<Long> ids = mDownloadAdapter.getSelectDownloads();//得到选中的视频
                        // A null or empty selection skips removal. Otherwise the ids are copied
                        // into an array for removeDownload, so three selected chapters become a
                        // Long[3].
                        if (ids != null && ids.size() > 0) {
                            Long[] lids = new Long[ids.size()];
                            ids.toArray(lids);
                            mCourseDownloadManager.removeDownload(lids);
                        }
                        // Always true, and onResult does not read it.
                        return true;
                    }

                    @Override
                    public void onResult(Boolean result) {
						// Clears the selection, reloads, updates the button state and fires the
						// title bar's menu click. The screen closes when the course has no
						// chapters left.
						mDownloadAdapter.clearSelect();
                        reLoad();
                        updateAllDownloadStatus();
                        getTitleBarLayout().performMenuClick();
                        if (mDownloadAdapter.isEmpty()) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    final void startDownloadAll() {
        //开始异步工作线程详细请看ThreadUtils
        ThreadUtils.executeSlaveThread(new Runnable() {
            @Override
            public void run() {
                mCourseDownloadManager.resumeDownload(mDownloadAdapter.getList());
            }
        });
    }

    private void updateAllDownloadButtonStatus() {
        // A finished course or the edit layout hides the button entirely; otherwise its text
        // follows whether the course is downloading.
        mBtnAllStartDownload.setVisibility(mIsFinish || mEditView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mBtnAllStartDownload.setText(mIsAllDownload ? R.string.all_pause_download_text : R.string.all_start_download_text);
    }

    final void updateAllDownloadStatus() {
        // mIsAllDownload is true whenever the course is not paused, so the button then offers
        // pause. mIsFinish hides the button.
        CourseDownloadModer courseDownloadModer = mCourseDownloadManager.getCourseDownloadModerByCourseId(mCourseId);
        mIsAllDownload = !courseDownloadModer.isPaused();
        mIsFinish = courseDownloadModer.isDownloadFinish();
        updateAllDownloadButtonStatus();
    }

    final void updateAllSelectStatus() {
        mBtnAllSelect.setText(mIsAllSelectMode ? R.string.cancel_select_all : R.string.select_all);
    }

    /**
     * Handles the download, select-all and delete buttons by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_start_download:              //开始下载按钮被点击时
                // With no connection, a tap on the start/pause button does nothing.
                if (ConnectionChecker.isConnected()) {
                    if (!mIsAllDownload) {                     //判定是否正在全部下载
                        // Starting goes through the Wi-Fi check, which may ask for confirmation
                        // first, while pausing does not.
                        DownloadHelpers.checkDownloadNetworkEnvironment(this, new Runnable() {
                            @Override
                            public void run() {
                                startDownloadAll();
                            }
                        });
                    } else {
                        pauseAllDownload();
                    }
                }
                break;

            case R.id.btn_all_select:                       //全选按钮被点击时
                mIsAllSelectMode = !mIsAllSelectMode;      //是否全选，开始为false，非全选
                if (mIsAllSelectMode) {                    //如果全选
                    mDownloadAdapter.setAllSelect();       //选定全部视频
                } else {
                    mDownloadAdapter.cancelAllSelect();    //不是全选时，取消全部选定
                }
                updateAllSelectStatus();                   //更改视图状态
                break;

            case R.id.btn_delete:                          //删除按钮被点击时
                Set<Long> selectDownloads = mDownloadAdapter.getSelectDownloads();
                // The warning shows the number of selected chapters, for example 3, in its text.
                // With none selected only a toast appears.
                if (selectDownloads != null && selectDownloads.size() > 0) {
                    mWarningDialog.setContent(getString(R.string.warning_download_delete, selectDownloads.size()));
                    mWarningDialog.show();               //显示删除警告
                } else {
                    ToastUtil.showCustomToast(this, R.string.select_delete_download_tips);
                }
                break;
        }
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // The manager must be set before the dialog created in setupView can use it and before
        // onResume calls initData.
        mCourseDownloadManager = CourseDownloadManager.getInstance();
        processIntent();
        setDisplayRightMenu(true);
        // The right menu starts as the edit entry, and enterEditMode and exitEditMode swap its
        // text.
        getTitleBarLayout().setRightMenuText(R.string.editestring);
        setupView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In edit mode the back key only leaves edit mode and is consumed. Otherwise
                // control falls through to the default case.
                if (mIsEditMode) {
                    exitEditMode();                   //退出编辑
                    refreshEditStatus();
                    handled = true;
                    break;
                }
                //非编辑模式处理一般事件
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the two registrations that initData makes on resume.
        mCourseDownloadManager.unRegisterDownloadListener(mDownloadAdapter);
        mCourseDownloadManager.unRegisterDownloadListener(mDownloadCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds or refills the list and registers the listeners each time the screen returns.
        initData();
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // The branch follows the current flag, which refreshEditStatus then flips.
        if (mIsEditMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
        refreshEditStatus();
    }
}
