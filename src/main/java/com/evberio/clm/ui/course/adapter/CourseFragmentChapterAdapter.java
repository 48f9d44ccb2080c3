/*
 * Shows a course's chapter list as a timeline with learning-state icons and a circular download
 * button per chapter, and also receives download events as a DownloadListener. onBindView draws
 * each button from the download info the shared CourseDownloadManager holds for the chapter, and
 * tags the button with the chapter id. The listener callbacks find that button again with
 * findViewWithTag on the ListView and redraw it. A callback for a chapter whose row is not
 * attached finds no view and changes nothing, and the next bind redraws from the manager's state.
 * Clicking the button starts, resumes, pauses or opens a download depending on its stored status.
 * Before starting or resuming, it runs a network check from DownloadHelpers.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadTask;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.DownloadScrollHelpers;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CircularProgressBar;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;

/**
 * 课程章节适配器
 */
public class CourseFragmentChapterAdapter extends CommonAdapter<ChapterBean> implements DownloadListener {

    /**
     * Built on the same ListView; its idle check lets progress redraws be skipped while the list
     * scrolls.
     */
    private DownloadScrollHelpers mDownloadScrollHelpers;
    CourseDownloadManager courseDownloadManager;
    ListView mListView;
    /**
     * Origin type passed to downloadSingleChapter for new downloads; it stays null until setCourse
     * is called.
     */
    String mOriginType;

    public CourseFragmentChapterAdapter(Context context, List<ChapterBean> data, ListView listView) {
        super(context, data);
        mDownloadScrollHelpers = new DownloadScrollHelpers(listView);
        courseDownloadManager = CourseDownloadManager.getInstance();
        mListView = listView;
    }

    /**
     * Keeps the bound chapter so onFinish can mark it finished after reading this holder back from
     * the tag on the progress bar's parent view.
     */
    public static class ChapterHolder extends ViewHolder {
        final CourseFragmentChapterAdapter adapter;
        ChapterBean chapter;
        public ImageView statusView;
        public TextView nameView;
        public View upLineView, downLineView;
        public CircularProgressBar downloadProgress;

        public ChapterHolder(CourseFragmentChapterAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            downLineView = itemView.findViewById(R.id.item_chapter_left_downline);
            upLineView = itemView.findViewById(R.id.item_chapter_left_upline);
            statusView = (ImageView) itemView.findViewById(R.id.item_chapter_left_statusimg);
            nameView = (TextView) itemView.findViewById(R.id.item_chapter_name);
            downloadProgress = (CircularProgressBar) itemView.findViewById(R.id.download_bar);
            // Progress values from the download info and tasks are drawn on a 0–100 scale.
            downloadProgress.setMax(100);
        }
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        final View view = View.inflate(getContext(), R.layout.item_fragment_chapter, null);
        return new ChapterHolder(this, view);
    }

    /**
     * Hook for subclasses, called last in onBindView once the row is fully set up; it does nothing
     * here.
     */
    protected void onBindFinish(int position, ChapterHolder holder, ChapterBean bean) {
    };

    @Override
    protected void onBindView(final int position, ViewHolder hold, final ChapterBean bean) {
        ChapterHolder holder = (ChapterHolder) hold;
        holder.chapter = bean;
        // Timeline connectors: the first row has no upper line and the last row has no lower line.
        // With a single row, position 0 matches first, so only the lower line shows.
        if (position == 0) {
            holder.upLineView.setVisibility(View.GONE);
            holder.downLineView.setVisibility(View.VISIBLE);
        } else if (position == (getCount() - 1)) {
            holder.upLineView.setVisibility(View.VISIBLE);
            holder.downLineView.setVisibility(View.GONE);
        } else {
            holder.upLineView.setVisibility(View.VISIBLE);
            holder.downLineView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(bean.getItemTitle());
        String itemType = bean.getSectionType();
        String status = bean.getLessonStatus();
        // Section type "C" gets the large status icons, and every other type gets the small ones.
        if ("C".equals(itemType)) {
            setStatusView(holder.statusView, status, R.drawable.course_unlear_big, R.drawable.course_learning_big,
                    R.drawable.course_learn_big);
        } else {
            setStatusView(holder.statusView, status, R.drawable.course_unlear_small,
                    R.drawable.course_learning_small, R.drawable.course_learn_small);
        }
        // Without an item URL the button is hidden but keeps its space, since INVISIBLE is used
        // rather than GONE.
        if (!TextUtils.isEmpty(bean.getItemUrl())) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
        } else {
            holder.downloadProgress.setVisibility(View.INVISIBLE);
        }
        // This tag is how getRoundProgressByTask finds the button later. Progress is reset because
        // the view may be recycled from another chapter.
        holder.downloadProgress.setTag(bean.getId());
        holder.downloadProgress.setProgress(0);
        holder.downloadProgress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The download info is looked up again at click time, so the action follows the
                // current status rather than the status at bind time.
                final CourseDownloadInfo info = courseDownloadManager.findCourseDownloadInfoById(bean
                        .getDownloadId());
                if (null != info) {
                    final int status = info.getStatus();
                    switch (status) {
                        // For status 6, an existing file triggers a simulated click on this row,
                        // so the list's item click handler runs. If the file is missing, the
                        // download is resumed instead.
                        case 6:
                            if (FileUtil.isFileExist(info.getDownloadFileName())) {
                                mListView.performItemClick(mListView.getChildAt(position), position,
                                        getItemId(position));
                            } else {
                                courseDownloadManager.resumeDownload(info);
                            }

                            break;
                        // Statuses 2 and 5 resume, but only after the network check lets the
                        // runnable run.
                        case 2:
                        case 5:
                            DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
                                @Override
                                public void run() {
                                    courseDownloadManager.resumeDownload(info);
                                }
                            });
                            break;
                        // Statuses 0, 1 and 3 pause this chapter's download.
                        case 0:
                        case 1:
                        case 3:
                            courseDownloadManager.pauseChapterDownload(bean);
                            break;
                        default:
                            break;
                    }
                } else {
                    // No download info means the chapter has never been queued, so a new download
                    // is started with mOriginType after the network check.
                    DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            courseDownloadManager.downloadSingleChapter(mOriginType, bean);
                        }
                    });
                }
            }
        });

        holder.downloadProgress.setDisplayProgressText(false);
        holder.downloadProgress.setDisplayOuterCircle(true);

        // Other status values, such as 0, fall to default and leave the button as set above:
        // progress 0, outer circle shown and no text.
        final CourseDownloadInfo info = courseDownloadManager.findCourseDownloadInfoById(bean.getDownloadId());
        if (null == info) {
            setNoStartStatus(holder.downloadProgress);
        } else {
            final int downloadStatus = info.getStatus();
            switch (downloadStatus) {
                // Status 1 shows the percentage text instead of a centre icon.
                case 1:
                    holder.downloadProgress.setProgress(info.getProgress());
                    holder.downloadProgress.setDisplayCenterIcon(false);
                    holder.downloadProgress.setDisplayProgressText(true);
                    break;
                case 2:
                    showPauseStatus(holder.downloadProgress, info.getProgress());
                    break;
                case 3:
                    showWaitStatus(holder.downloadProgress, info.getProgress());
                    break;
                case 5:
                    setFailStatus(holder.downloadProgress, info.getDownloadFailType(), info.getProgress());
                    break;
                case 6:
                    // The finished icon depends on the chapter's content type; see
                    // setFinishStatus.
                    setFinishStatus(holder.downloadProgress, bean.getContentType());
                    break;
                default:
                    break;
            }
        }
        onBindFinish(position, holder, bean);
    };

    private void setStatusView(final ImageView img, final String status, final int unlearn, final int learning,
            final int learned) {
        // "completed" and "passed" count as learned and "incomplete" as learning. Any other value,
        // including null, shows the unlearned icon.
        if ("completed".equals(status) || "passed".equals(status)) {
            img.setImageResource(learned);
        } else if ("incomplete".equals(status)) {
            img.setImageResource(learning);
        } else {
            img.setImageResource(unlearn);
        }
    }

    // 设置课程来源类型
    public void setCourse(String originType) {
        mOriginType = originType;
    }

    @Override
    public void onStart(final AbsDownloadTask task) {

    }

    @Override
    public void onRunning(final AbsDownloadTask task) {
        // getRoundProgressByTask may return null, and showDownloading then does nothing.
        showDownloading(getRoundProgressByTask(task), task.getProgress());
    }

    @Override
    public void onPause(final AbsDownloadTask task, final String reason) {
        showPauseStatus(getRoundProgressByTask(task), task.getProgress());

    }

    @Override
    public void onWait(final AbsDownloadTask task, final String reason) {
        showWaitStatus(getRoundProgressByTask(task), task.getProgress());
    }

    @Override
    public void onFinish(final AbsDownloadTask task, final String taskId, final File newFile) {
        final CircularProgressBar progressBar = getRoundProgressByTask(task);
        // The chapter is marked finished only when its button is attached to the list; otherwise
        // the manager's info is what records completion.
        if (progressBar != null) {
            setFinishStatus(progressBar, task.getContentType());
            // This relies on the button's parent view carrying the ChapterHolder as its tag.
            ChapterHolder holder = (ChapterHolder) ((ViewGroup) progressBar.getParent()).getTag();
            holder.chapter.setIsDownloadFinish(true);
        }
    }

    @Override
    public void onCancel(final AbsDownloadTask task, final String taskId) {
    }

    @Override
    public void onFail(final AbsDownloadTask task, final String errorMsg, final int status, final String cause) {
        final CircularProgressBar progressBar = getRoundProgressByTask(task);
        if (progressBar != null) {
            setFailStatus(progressBar, status, task.getProgress());
        }
        // The toast shows even when the failed chapter's row is not attached.
        ToastUtil.showCustomToast(getContext(), cause);
    }

    @Override
    public void onUpdateProgress(final AbsDownloadTask task, final long speed, final long totalSize, final int progress) {
        // Redraws only when the threshold check returns false and the list is idle. A skipped
        // update is covered by a later progress event or the next bind.
        if (!DownloadHelpers.checkDownloadUpdateUiThreshold()) {
            final boolean isIdle = mDownloadScrollHelpers.checkScrollIdleState();
            if (isIdle) {
                showDownloading(getRoundProgressByTask(task), progress);
            }
        }
    }

    /**
     * Returns null when the task is not a CourseDownloadTask, when no attached view carries its
     * chapter id as a tag, or when the tagged view is not a CircularProgressBar.
     */
    private CircularProgressBar getRoundProgressByTask(AbsDownloadTask task) {
        if (task instanceof CourseDownloadTask) {
            CourseDownloadTask downloadTask = (CourseDownloadTask) task;
            View view = mListView.findViewWithTag(downloadTask.getChapterId());
            if (view instanceof CircularProgressBar) {
                return (CircularProgressBar) view;
            }
        }
        return null;
    }

    /**
     * Not-started look: the start icon only, with no ring or text.
     */
    private void setNoStartStatus(final CircularProgressBar bar) {
        if (bar != null) {
            bar.setDisplayOuterCircle(false);
            bar.setDisplayCenterIcon(true);
            bar.setDisplayProgressText(false);
            bar.setCenterIcon(R.drawable.download_start);
        }
    }

    /**
     * 
     * @param bar
     * @param failType
     *            失败的状态，为3时重置为未开始状态
     * @param realProgress
     */
    private void setFailStatus(CircularProgressBar bar, int failType, int realProgress) {
        if (failType == 3) {
            setNoStartStatus(bar);
        } else {
            // Any other fail type keeps the downloaded progress and shows the paused look, so a
            // click (status 5) resumes.
            showPauseStatus(bar, realProgress);
        }
    }

    private void setFinishStatus(final CircularProgressBar bar, String originType) {
        bar.setDisplayProgressText(false);
        bar.setDisplayOuterCircle(false);
        bar.setDisplayCenterIcon(true);
        // Origin type "exam" gets the exam icon, and every other value, including null, gets the
        // play icon.
        bar.setCenterIcon("exam".equals(originType) ? R.drawable.download_exam : R.drawable.download_play);
    }

    private void showDownloading(final CircularProgressBar bar, final int progress) {
        if (bar != null) {
            bar.setDisplayProgressText(true);
            bar.setDisplayCenterIcon(false);
            bar.setDisplayOuterCircle(true);
            bar.setProgress(progress);
        }
    }

    /**
     * The wait and pause looks both keep the ring and progress, and differ only in the centre
     * icon.
     */
    private void showWaitStatus(final CircularProgressBar bar, final int progress) {
        if (bar != null) {
            bar.setDisplayProgressText(false);
            bar.setDisplayCenterIcon(true);
            bar.setDisplayOuterCircle(true);
            bar.setProgress(progress);
            bar.setCenterIcon(R.drawable.download_wait);
        }

    }

    private void showPauseStatus(final CircularProgressBar bar, final int progress) {
        if (bar != null) {
            bar.setDisplayOuterCircle(true);
            bar.setDisplayProgressText(false);
            bar.setDisplayCenterIcon(true);
            bar.setCenterIcon(R.drawable.download_pause);
            bar.setProgress(progress);
        }
    }
}
