/*
 * Shows a course's chapter downloads in a ListView and keeps each row's progress circle, size text
 * and selection checkbox in step with the download state. Whole rows are rebound through
 * onBindView from each item's status. The DownloadListener callbacks repaint only the visible row
 * of the affected task, which they find through the chapter-id tag that onBindView puts on the
 * row's right layout. A tap either drives the download through CourseDownloadManager or, in edit
 * mode, toggles the row's id in a selection set that the owner reads and hears about through
 * OnItemSelectCallback. setEditMode and the select-all methods change that set and then call
 * notifyDataSetChanged, so every row picks up the new checkbox state.
 */
package com.evberio.clm.ui.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadTask;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.DownloadScrollHelpers;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CircularProgressBar;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import app.navigation.CourseNavigator;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadAdapter extends CommonAdapter<CourseDownloadInfo> implements AdapterView.OnItemClickListener, DownloadListener {

    /**
     * Holds the download ids (getId, not chapter ids) of the rows checked in edit mode, and is
     * emptied whenever edit mode is turned off.
     */
    private Set<Long> mSelectDownloads;

    /**
     * When true, rows show the checkbox instead of the progress circle, and a tap selects the row
     * instead of pausing, resuming or opening the download.
     */
    private boolean mIsEditMode = false;

    /**
     * Built on the same ListView, and its idle check gates the progress repaints in
     * onUpdateProgress.
     */
    private DownloadScrollHelpers mDownloadScrollHelpers;

    private ListView mListView;

    private OnItemSelectCallback mOnItemSelectCallback;

    CourseDownloadManager mCourseDownloadManager;

    public DownloadAdapter(Context context, List<CourseDownloadInfo> list, ListView listView) {
        super(context, list);
        mListView = listView;
        // The adapter handles its own row taps, so onItemClick expects the clicked row's tag to be
        // a DownloadHolder.
        mListView.setOnItemClickListener(this);
        mDownloadScrollHelpers = new DownloadScrollHelpers(mListView);
        mSelectDownloads = new HashSet<Long>();
        mCourseDownloadManager = CourseDownloadManager.getInstance();
    }

    /**
     * Acts on the manager's current record for the id rather than the row's bound copy, so the
     * branch follows the latest status. Statuses 0, 1 and 3 pause, 2 and 5 resume after the
     * network check, and 6 opens the course or restarts the download. An unknown id or any other
     * status does nothing.
     */
    private void downloadOrOpenCourseDetail(final long downloadId) {
        CourseDownloadInfo downloadInfo = mCourseDownloadManager.findCourseDownloadInfoById(downloadId);
        if (downloadInfo != null) {
            int status = downloadInfo.getStatus();
            switch (status) {
                case 0:
                case 1:
                case 3:
                    mCourseDownloadManager.pauseDownload(downloadId);
                    break;
                case 2:
                case 5:
                    // The resume call sits inside the Runnable handed to
                    // checkDownloadNetworkEnvironment, so it happens only when that helper runs
                    // it.
                    DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            mCourseDownloadManager.resumeDownload(downloadId);
                        }
                    });
                    break;
                case 6://下载完成,跳转查看详情
                    if (FileUtil.isFileExist(downloadInfo.getDownloadFileName())) {// 文件存在,跳转查看详情
                        CourseNavigator.startCourseDetail(getContext(), downloadInfo.getCourseId(), downloadInfo.getOriginType());
                    } else {// 文件不存在,跳转下载
                        // The finished record's file no longer exists, so the whole record is
                        // handed back to resume, while the other branch resumes by id.
                        mCourseDownloadManager.resumeDownload(downloadInfo);
                    }
                    break;

            }
        }
    }

    /**
     * Maps a task to the holder of its visible row: the row's right layout carries the chapter id
     * as its tag, and that layout's parent carries the holder. Returns null for other task types
     * or when no visible view has the tag, for example when the row is scrolled off. Every show
     * method ignores a null holder, so such rows simply wait for their next bind.
     */
    private DownloadHolder findDownloadHolder(AbsDownloadTask downloadTask) {
        if (downloadTask instanceof CourseDownloadTask) {
            CourseDownloadTask courseDownloadTask = (CourseDownloadTask) downloadTask;
            View itemView = mListView.findViewWithTag(courseDownloadTask.getChapterId());
            if (itemView != null) {
                return (DownloadHolder) ((ViewGroup) itemView.getParent()).getTag();
            }
        }
        return null;
    }

    /**
     * Toggles the id and the checkbox together, then reports whether anything is selected and
     * whether the selected count equals getCount(). For example, with 4 rows, selecting the fourth
     * reports (true, true), and unselecting one then reports (true, false).
     */
    private void selectDownloadItem(long downloadId, View imgCheck) {
        if (mSelectDownloads.contains(downloadId)) {
            mSelectDownloads.remove(downloadId);
            imgCheck.setSelected(false);
        } else {
            mSelectDownloads.add(downloadId);
            imgCheck.setSelected(true);
        }

        if (mOnItemSelectCallback != null) {
            mOnItemSelectCallback.onItemSelect(!mSelectDownloads.isEmpty(), mSelectDownloads.size() == getCount());
        }
    }

    /**
     * Error type 3 puts the row back to the not-started look, and any other error shows it as
     * paused.
     */
    private void setFailStatus(DownloadHolder holder, int errorType) {
        if (errorType == 3) {
            setNoStartStatus(holder);
        } else {
            showPauseStatus(holder);
        }
    }

    /**
     * Shows the start icon inside the outer circle, with no percentage text and no size text.
     */
    private void setNoStartStatus(DownloadHolder holder) {
        if (holder != null && holder.courseDownloadInfo != null) {
            ViewUtils.showView(holder.rightLayout);
            ViewUtils.hideView(holder.tvDownloadSize);
            holder.downloadProgress.setDisplayOuterCircle(true);
            holder.downloadProgress.setDisplayCenterIcon(true);
            holder.downloadProgress.setDisplayProgressText(false);
            holder.downloadProgress.setCenterIcon(R.drawable.download_start);
        }
    }

    /**
     * In edit mode the circle is made INVISIBLE here, which keeps its space, whereas onBindView
     * uses GONE. The size text shows the downloaded size and the total size joined by a slash.
     */
    private void showDownloading(DownloadHolder holder) {
        if (holder != null && holder.courseDownloadInfo != null) {
            CourseDownloadInfo downloadInfo = holder.courseDownloadInfo;
            holder.rightLayout.setVisibility(View.VISIBLE);
            ViewUtils.showView(holder.tvDownloadSize);
            holder.downloadProgress.setVisibility(mIsEditMode ? View.INVISIBLE : View.VISIBLE);
            holder.downloadProgress.setDisplayCenterIcon(false);
            holder.downloadProgress.setDisplayProgressText(true);
            holder.downloadProgress.setDisplayOuterCircle(true);
            holder.downloadProgress.setProgress(downloadInfo.getProgress());
            holder.tvDownloadSize.setText(String.format("%s/%s", Formatter.formatFileSize(getContext(), downloadInfo.getDownloadSize()),
                    Formatter.formatFileSize(getContext(), downloadInfo.getTotalSize())));
        }
    }

    /**
     * A finished row keeps only its total size, and its progress circle is removed. The right
     * layout stays visible in edit mode and is removed otherwise.
     */
    private void showFinishStatus(DownloadHolder holder) {
        if (holder != null && holder.courseDownloadInfo != null) {
            holder.downloadProgress.setVisibility(View.GONE);
            ViewUtils.showView(holder.tvDownloadSize);
            holder.tvDownloadSize.setText(Formatter.formatFileSize(getContext(), holder.courseDownloadInfo.getTotalSize()));
            holder.rightLayout.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shared by the pause and wait looks, which both pass true for the outer circle and differ
     * only in the center icon. The progress value and the downloaded/total text are still drawn.
     */
    private void showPauseOrWaitStatus(DownloadHolder holder, int iconId, boolean displayOuterCircle) {
        if (holder != null && holder.courseDownloadInfo != null) {
            CourseDownloadInfo downloadInfo = holder.courseDownloadInfo;
            ViewUtils.showView(holder.rightLayout);
            holder.downloadProgress.setVisibility(mIsEditMode ? View.INVISIBLE : View.VISIBLE);
            ViewUtils.showView(holder.tvDownloadSize);
            holder.downloadProgress.setDisplayCenterIcon(true);
            holder.downloadProgress.setCenterIcon(iconId);
            holder.downloadProgress.setDisplayProgressText(false);
            holder.downloadProgress.setDisplayOuterCircle(displayOuterCircle);
            holder.downloadProgress.setProgress(downloadInfo.getProgress());
            holder.tvDownloadSize.setText(String.format("%s/%s", Formatter.formatFileSize(getContext(), downloadInfo.getDownloadSize()),
                    Formatter.formatFileSize(getContext(), downloadInfo.getTotalSize())));
        }
    }

    private void showPauseStatus(DownloadHolder holder) {
        showPauseOrWaitStatus(holder, R.drawable.download_pause, true);
    }

    private void showWaitStatus(DownloadHolder holder) {
        showPauseOrWaitStatus(holder, R.drawable.download_wait, true);
    }

    /**
     * Unlike clearSelect, this also rebinds the rows and tells the callback that nothing is
     * selected, and it leaves edit mode as it is.
     */
    public void cancelAllSelect() {
        clearSelect();
        notifyDataSetChanged();
        if (mOnItemSelectCallback != null) {
            mOnItemSelectCallback.onItemSelect(false, false);
        }
    }

    /**
     * Only empties the set; the rows and the callback are not updated until something rebinds.
     */
    public void clearSelect() {
        mSelectDownloads.clear();
    }

    /**
     * Returns the adapter's own set rather than a copy, so changes the caller makes show up in the
     * rows on their next bind.
     */
    public Set<Long> getSelectDownloads() {
        return mSelectDownloads;
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, CourseDownloadInfo courseDownloadInfo) {
        // A null item leaves the recycled row's views as they were.
        if (courseDownloadInfo != null) {
            DownloadHolder downloadHolder = (DownloadHolder) holder;
            // The holder keeps the item so that clicks and the show methods can read it from the
            // row.
            downloadHolder.courseDownloadInfo = courseDownloadInfo;
            downloadHolder.tvChapterName.setText(courseDownloadInfo.getChapterName());
            // findDownloadHolder searches for this tag, so it must stay the chapter id in the same
            // boxed Long form.
            downloadHolder.rightLayout.setTag(Long.valueOf(courseDownloadInfo.getChapterId()));
            long downloadId = courseDownloadInfo.getId();

            // A recycled holder may still carry another status's settings, so these base values
            // are reset before the status switch. Status 0 and unknown values get only this base
            // look.
            downloadHolder.downloadProgress.setDisplayOuterCircle(true);
            downloadHolder.downloadProgress.setDisplayProgressText(false);
            downloadHolder.downloadProgress.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
            downloadHolder.imgCheck.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
            // The row is checked only while in edit mode, so a selection never shows after edit
            // mode ends.
            downloadHolder.imgCheck.setSelected(mIsEditMode && mSelectDownloads.contains(downloadId));

            switch (courseDownloadInfo.getStatus()) {
                case 1:
                    showDownloading(downloadHolder);
                    break;
                case 2:
                    showPauseStatus(downloadHolder);
                    break;
                case 3:
                    showWaitStatus(downloadHolder);
                    break;
                case 5:
                    // The failure look depends on the stored fail type, using the same rule as
                    // onFail.
                    setFailStatus(downloadHolder, courseDownloadInfo.getDownloadFailType());
                    break;
                case 6:
                    showFinishStatus(downloadHolder);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel(AbsDownloadTask downloadTask, String sessionId) {

    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new DownloadHolder(this, inflater(R.layout.activity_download_list_item, null));
    }

    @Override
    public void onFail(AbsDownloadTask downloadTask, String sessionId, int errorType, String errorMsg) {
        // The error message is shown even when the row is off-screen; only the row repaint depends
        // on findDownloadHolder finding a holder.
        ToastUtil.showCustomToast(getContext(), errorMsg);
        setFailStatus(findDownloadHolder(downloadTask), errorType);
    }

    @Override
    public void onFinish(AbsDownloadTask downloadTask, String sessionId, File file) {
        showFinishStatus(findDownloadHolder(downloadTask));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // Rows whose tag is not a DownloadHolder are ignored.
        if (itemView.getTag() instanceof DownloadHolder) {
            DownloadHolder holder = (DownloadHolder) itemView.getTag();
            long clickItemDownloadId = holder.courseDownloadInfo.getId();
            if (mIsEditMode) {
                selectDownloadItem(clickItemDownloadId, holder.imgCheck);
            } else {
                downloadOrOpenCourseDetail(clickItemDownloadId);
            }
        }
    }

    @Override
    public void onPause(AbsDownloadTask downloadTask, String sessionId) {
        showPauseStatus(findDownloadHolder(downloadTask));
    }

    @Override
    public void onRunning(AbsDownloadTask downloadTask) {
        showDownloading(findDownloadHolder(downloadTask));
    }

    @Override
    public void onStart(AbsDownloadTask downloadTask) {

    }

    @Override
    public void onUpdateProgress(AbsDownloadTask downloadTask, long totalSize, long downloadSize, int progress) {
        // Progress is repainted only when DownloadHelpers.checkDownloadUpdateUiThreshold returns
        // false and the list scroll is idle. Skipped updates are not queued, so the row catches up
        // on the next allowed update or bind.
        if (!DownloadHelpers.checkDownloadUpdateUiThreshold()) {
            if (mDownloadScrollHelpers.checkScrollIdleState()) {
                showDownloading(findDownloadHolder(downloadTask));
            }
        }
    }

    @Override
    public void onWait(AbsDownloadTask downloadTask, String sessionId) {
        showWaitStatus(findDownloadHolder(downloadTask));
    }

    /**
     * Adds the id of every current row, reports both flags as true, then enters edit mode, which
     * rebinds the rows with their checkboxes showing.
     */
    public void setAllSelect() {
        //全选
        List<CourseDownloadInfo> list = getList();
        if (list != null) {
            for (CourseDownloadInfo downloadInfo : list) {
                mSelectDownloads.add(downloadInfo.getId());
            }
        }
        if (mOnItemSelectCallback != null) {
            mOnItemSelectCallback.onItemSelect(true, true);
        }
        setEditMode(true);
    }

    /**
     * Leaving edit mode drops the whole selection before the rebind, so re-entering it starts with
     * nothing checked.
     */
    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        if (!mIsEditMode) {
            mSelectDownloads.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemSelectCallback(OnItemSelectCallback onItemSelectCallback) {
        mOnItemSelectCallback = onItemSelectCallback;
    }

    /**
     * Created in onCreateView. courseDownloadInfo is set on each bind and read by onItemClick and
     * the show methods.
     */
    class DownloadHolder extends ViewHolder {
        final DownloadAdapter adapter;

        CourseDownloadInfo courseDownloadInfo;

        DownloadHolder(DownloadAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            tvChapterName = (TextView) v.findViewById(R.id.tv_chapter_name);
            tvDownloadSize = (TextView) v.findViewById(R.id.tv_download_size);
            downloadProgress = (CircularProgressBar) v.findViewById(R.id.download_bar);
            rightLayout = v.findViewById(R.id.download_right_layout);
            imgCheck = v.findViewById(R.id.chapter_select);
        }

        TextView tvChapterName;
        TextView tvDownloadSize;
        CircularProgressBar downloadProgress;
        View rightLayout;
        View imgCheck;
    }

    /**
     * hasSelectItem is true when at least one id is selected. selectAllItem is true when the
     * selected count equals the row count, and setAllSelect always reports it as true.
     */
    public interface OnItemSelectCallback {
        void onItemSelect(boolean hasSelectItem, boolean selectAllItem);
    }
}
