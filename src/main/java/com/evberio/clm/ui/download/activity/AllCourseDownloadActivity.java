/*
 * Lists every course that has downloads, shows device storage use in a progress bar, and opens the
 * per-course download screen on tap. Each resume redraws storage, reloads the course list through
 * a load task, and registers a download listener that is removed again on pause, so events arrive
 * only while the screen is in front. Failed or finished downloads trigger a full reload. Progress
 * events redraw only the storage bar, at most once per DownloadHelpers throttle window.
 */
package com.evberio.clm.ui.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.core.async.AsyncTask;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.listener.ListViewHeaderClick.OnListItemClick;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadManager.CourseDownloadModer;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.adapter.AllCourseDownloadAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.TextProgressBar;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;

public class AllCourseDownloadActivity extends BaseStyleActivity implements OnListItemClick {

    private TextProgressBar mStorageProgressBar;

    ListView mAllCourseDownloadListView;

    private ViewStub mNotContent;

    private ButtonImageTipsLayout mNotContentLayout;

    AllCourseDownloadAdapter mAllCourseDownloadAdapter;

    CourseDownloadManager mDownloadManager;

    private ListViewHeaderClick mListViewHeaderClick;

    private AsyncTask<Void, Void, List<CourseDownloadModer>> mCourseDownListLoadTask;

    /**
     * Registered in onResume and removed in onPause.
     */
    private DownloadListener mDownloadListener = new DefaultDownloadListener() {
        @Override
        public void onFail(AbsDownloadTask task, String url, int errorCode, String message) {
            super.onFail(task, url, errorCode, message);
            updateData();
        }

        @Override
        public void onFinish(AbsDownloadTask task, String saveDirPath, File file) {
            super.onFinish(task, saveDirPath, file);
            updateData();
        }

        @Override
        public void onUpdateProgress(AbsDownloadTask task, long currentBytes, long totalBytes, int progress) {
            super.onUpdateProgress(task, currentBytes, totalBytes, progress);
            // The helper returns false once the throttle window has passed, so the storage bar is
            // redrawn at most about once per 1200 ms however often progress arrives.
            if (!DownloadHelpers.checkDownloadUpdateUiThreshold()) {
                setStorageDetail();
            }
        }
    };

    /**
     * Turns a byte count into whole mebibytes by integer division so it fits the int range the
     * progress bar takes. For example, 3,221,225,472 bytes gives 3072, and anything under
     * 1,048,576 bytes gives 0.
     */
    private int convertProgress(long progressInt) {
        return (int) ((progressInt / 1024) / 1024);
    }


    private void initEvent() {
        // ListViewHeaderClick routes the list's clicks back into onHeader, onFooter and
        // onItemClick on this activity.
        mListViewHeaderClick = new ListViewHeaderClick(mAllCourseDownloadListView);
        mListViewHeaderClick.setOnListItemClick(this);
    }

    private void loadData() {
        // A new task is built on every call and replaces the field, so onDestroy cancels only the
        // most recent one.
        mCourseDownListLoadTask = new AsyncTask<Void, Void, List<CourseDownloadModer>>() {
            @Override
            protected List<CourseDownloadModer> doInBackground(Void... voids) {
                return mDownloadManager.getAllDownloadCourses();
            }

            @Override
            protected void onPostExecute(List<CourseDownloadModer> list) {
                // A null or empty result hides the list and shows the empty-state view instead.
                if (list == null || list.isEmpty()) {
                    ViewUtils.hideInVisible(mAllCourseDownloadListView);
                    showNotDownloadView();
                } else {
                    // The empty-state layout exists only after its first inflation, hence the null
                    // check.
                    if (mNotContentLayout != null) {
                        mNotContentLayout.setVisibility(View.GONE);
                    }
                    ViewUtils.showView(mAllCourseDownloadListView);
                    // The adapter is created on the first non-empty result. Later results empty
                    // and refill it in place, so the list keeps the same adapter instance.
                    if (mAllCourseDownloadAdapter == null) {
                        mAllCourseDownloadAdapter = new AllCourseDownloadAdapter(AllCourseDownloadActivity.this, list);
                        mAllCourseDownloadListView.setAdapter(mAllCourseDownloadAdapter);
                    } else {
                        mAllCourseDownloadAdapter.clear();
                        mAllCourseDownloadAdapter.addAll(list);
                        mAllCourseDownloadAdapter.notifyDataSetChanged();
                    }
                }
                super.onPostExecute(list);
            }
        };

        mCourseDownListLoadTask.execute();
    }

    private void openDownloadActivity(long id, String name) {
        Intent intent = new Intent(this, DownloadActivity.class);
        intent.putExtra(DownloadActivity.KEY_COURSE_ID, id);
        intent.putExtra(DownloadActivity.KEY_COURSE_NAME, name);
        startActivity(intent);
    }

    final void setStorageDetail() {
        // StorageUtils reports sizes in bytes. The bar's maximum is the total and its progress is
        // the used part. Example: 64 GiB total with 16 GiB free gives a maximum of 65536 and
        // progress of 49152.
        final long totalSize = StorageUtils.getTotalSize();
        final long availableSize = StorageUtils.getAvailableSize();
        final String total = Formatter.formatFileSize(this, totalSize);
        final String available = Formatter.formatFileSize(this, availableSize);
        mStorageProgressBar.setText(getString(R.string.storage_size_detail, total, available));
        mStorageProgressBar.setMax(convertProgress(totalSize));
        mStorageProgressBar.setProgress(convertProgress((totalSize - availableSize)));
    }


    private void setupView() {
        setContentView(R.layout.activity_course_download_list);
        mAllCourseDownloadListView = (ListView) findViewById(R.id.list);
        mNotContent = (ViewStub) findViewById(R.id.viewstub);
        mStorageProgressBar = (TextProgressBar) findViewById(R.id.storage_size_progressbar);
        mStorageProgressBar.setTextColor(R.color.storage_detail_text_color);
    }

    final void showNotDownloadView() {
        // A ViewStub can be inflated only once, so the inflated layout is kept and configured on
        // the first call. Later calls just make it visible again.
        if (mNotContentLayout == null) {
            mNotContentLayout = (ButtonImageTipsLayout) mNotContent.inflate();
            mNotContentLayout.setDisplayButton(false);
            mNotContentLayout.setImageTips(R.drawable.icon_not_download);
            mNotContentLayout.setTextTips(R.string.not_download_tips);
        }
        mNotContentLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Called from download fail and finish events, so both the course list and the free space
     * reflect the change.
     */
    final void updateData() {
        loadData();
        setStorageDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCourseDownListLoadTask != null) {
            mCourseDownListLoadTask.cancel(true);
        }

    }

    /**
     * Header and footer clicks do nothing on this screen.
     */
    @Override
    public void onFooter() {

    }

    @Override
    public void onHeader() {
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        this.setTitleBarTitle(R.string.download_title);
        // The manager is fetched here because onResume uses it for loading and for listener
        // registration.
        mDownloadManager = CourseDownloadManager.getInstance();
        setupView();
        initEvent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up by position in the adapter, and a null item opens nothing.
        CourseDownloadModer downloadModer = mAllCourseDownloadAdapter.getItem(position);
        if (downloadModer != null) {
            openDownloadActivity(downloadModer.courseId, downloadModer.courseName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so download events stop reaching this screen
        // while it is not in front.
        mDownloadManager.unRegisterDownloadListener(mDownloadListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, which also covers the first display after
        // onInitView.
        setStorageDetail();
        loadData();
        mDownloadManager.registerDownloadListener(mDownloadListener);
    }
}
