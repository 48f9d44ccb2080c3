/*
 * Shows a course's chapters in a VideoChapterListAdapter and handles chapter taps and the
 * download-all or pause-all button. onCreate reads the course id and origin type from the
 * arguments. onLoadView finds the views, wires the click handlers and starts a cached chapter
 * request; the reply fills the adapter and, on the first non-empty result only, calls the init
 * listener. The adapter and a StorageChangeCallback both receive download events, which keep the
 * free-space label current; they are registered in onResume and unregistered in onDestroyView and
 * onDestroy. Call setData before chapter taps can pass the experience-user check.
 */
package com.evberio.clm.ui.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.adapter.VideoChapterListAdapter;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import util.ConnectionChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情章节列表
 */
public class CourseDetailChapterFragment extends BaseFragment {

    /**
     * Used only to register and unregister download listeners; start and pause go through
     * mCourseDownloadManager, which is set from the same getInstance() call in initData.
     */
    private CourseDownloadManager fileDownloadManager = CourseDownloadManager.getInstance();
    /**
     * Created in onLoadView, which runs before onResume registers it.
     */
    private StorageChangeCallback mStorageChangeCallback;
    private ListView mListView;
    VideoChapterListAdapter mAdapter;

    /**
     * 课程id
     */
    private long mId;
    /**
     * 课程类型
     */
    String mOriginType;
    /**
     * 课程数据
     */
    private CourseBean mCourseBean;
    /**
     * Shows free device storage; refreshed by showStorageSizeInfo at view creation and on each
     * download event.
     */
    private TextView mStorageSpaceView;

    /**
     * Loaded in initData. isPerfect stays false until setData runs, so until then an experience
     * user cannot open any chapter.
     */
    User mUser;
    boolean isPerfect;

    /**
     * Tracks which action the download-all button performs. It changes only in startDownload's
     * Runnable and in stopDownload, never when downloads complete.
     */
    boolean isDownloadingAll;
    CourseDownloadManager mCourseDownloadManager;
    TextView mAllDownload;

    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();
    OnChapterSelectListener mOnChapterSelectListener;
    OnChapterInitListener mOnChapterInitListener;
    /**
     * Makes onInitChapterList fire once, on the first non-empty load; later reloads refill the
     * list without notifying again.
     */
    boolean mInit = false;
    private ResponseCallback<List<ChapterBean>> mChapterListResponse
            = new ResponseCallback<List<ChapterBean>>() {
        @Override
        public void onFailure(int code, String message) {
            ToastUtil.showCustomToast(getActivity(), message);
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onSuccess(Response<List<ChapterBean>> response) {
            Context context = getContext();
            // The reply can arrive after the fragment has left its activity; dropping it then
            // avoids touching a detached UI.
            if (context == null || isDetached()) {
                return;
            }
            List<ChapterBean> chapter = response.getValues();
            // A null or empty reply leaves the current rows in place instead of blanking the list.
            if (chapter != null && chapter.size() > 0) {
                // Clears before adding so that a reload replaces the rows rather than appending to
                // them.
                mAdapter.clear();
                mAdapter.addAll(chapter);
                if (!mInit) {
                    if (mOnChapterInitListener != null) {
                        mOnChapterInitListener.onInitChapterList(chapter);
                    }
                    mInit = true;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing courseId falls back to 0.
        mId = bundle.getLong("courseId", 0);
        mOriginType = bundle.getString("originType");
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View root = View.inflate(getContext(),
                R.layout.fragment_course_detail_chapter, null);
        // initView must come first because initEvent sets listeners on the views it finds, and
        // initData attaches the adapter to mListView and starts the request.
        mStorageChangeCallback = new StorageChangeCallback(this);
        initView(root);
        initEvent();
        initData();
        return root;
    }

    private void initData() {
        mCourseDownloadManager = CourseDownloadManager.getInstance();
        mUser = LoginUserUtils.getLoginUser(getContext());
        mAdapter = new VideoChapterListAdapter(getContext(),
                new ArrayList<ChapterBean>(), mListView);
        mAdapter.setCourse(mOriginType);
        mListView.setAdapter(mAdapter);
        // true asks CourseBiz for a cached result on first load; reloadChapterList passes false.
        loadChapterList(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed both here and in onDestroy, so they are detached whether only the
        // view or the whole fragment is torn down.
        fileDownloadManager.unRegisterDownloadListener(mStorageChangeCallback);
        fileDownloadManager.unRegisterDownloadListener(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fileDownloadManager.unRegisterDownloadListener(mStorageChangeCallback);
        fileDownloadManager.unRegisterDownloadListener(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, paired with the removals in the destroy callbacks.
        fileDownloadManager.registerDownloadListener(mStorageChangeCallback);
        fileDownloadManager.registerDownloadListener(mAdapter);
    }

    private void initEvent() {
        mAllDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ConnectionChecker.check() is false the tap does nothing and the button
                // state is kept.
                if (ConnectionChecker.check()) {
                    if (isDownloadingAll) {
                        stopDownload();
                    } else {
                        startDownload();
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as the adapter index, with no header offset.
                ChapterBean chapterBean = (ChapterBean) mAdapter.getItem(position);
                // An experience user tapping a chapter of a course that is not perfect gets a tip
                // toast, and no selection is sent.
                if (mUser.isExpUser() && !isPerfect) {
                    ToastUtil.showCustomToast(getContext(), R.string.course_chapter_tips);
                    return;
                }
                if (mOnChapterSelectListener != null) {
                    mOnChapterSelectListener.onSelectChapter(chapterBean);
                }
            }
        });
    }

    private void initView(View root) {
        mListView = (ListView) root.findViewById(
                R.id.course_detail_chapter_list);
        mStorageSpaceView = (TextView) root.findViewById(R.id.storage_space);
        mAllDownload = (TextView) root.findViewById(R.id.download_all);
        // Fills the free-space label at once, before any download event arrives.
        showStorageSizeInfo();
    }

    private void loadChapterList(boolean isCache) {
        mCourseBiz.getChapterList(mId, mOriginType, isCache, mChapterListResponse);
    }

    final void showStorageSizeInfo() {
        // Takes StorageUtils.getAvailableSize(), formats it with Formatter.formatFileSize and puts
        // it into the storage_space string.
        mStorageSpaceView.setText(getString(R.string.storage_space,
                Formatter.formatFileSize(getContext(),
                        StorageUtils.getAvailableSize())));
    }

    /**
     * courseBean must not be null, since isPerfect is read from it at once.
     */
    public void setData(CourseBean courseBean) {
        mCourseBean = courseBean;
        isPerfect = mCourseBean.isPerfect();
    }

    public void reloadChapterList() {
        loadChapterList(false);
    }

    public void setOnChapterListener(OnChapterSelectListener onChapterSelectListener) {
        mOnChapterSelectListener = onChapterSelectListener;
    }

    public void setOnChapterInitListener(OnChapterInitListener onChapterInitListener) {
        mOnChapterInitListener = onChapterInitListener;
    }

    public void setPlayChapterSelect(ChapterBean chapter) {
        // Ignored before onLoadView has built the adapter.
        if (chapter == null || mAdapter == null) {
            return;
        }
        mAdapter.setCurrentPlayChapterId(chapter.getId());
        mAdapter.notifyDataSetChanged();
    }

    public List<ChapterBean> getChapters() {
        // Returns null before the view is created.
        return mAdapter != null ? mAdapter.getList() : null;
    }

    final void startDownload() {
        // The flag, the download call and the button text all change inside the Runnable given to
        // checkDownloadNetworkEnvironment, so they stay unchanged if it never runs it.
        DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
            @Override
            public void run() {
                isDownloadingAll = true;
                mCourseDownloadManager.downloadAllChapter(
                        mOriginType, mAdapter.getList());
                mAllDownload.setText(R.string.all_pause);
            }
        });
    }

    final void stopDownload() {
        isDownloadingAll = false;
        // The array is sized to the adapter count so toArray fills it in place with every listed
        // chapter.
        ChapterBean[] chapterBeans = new ChapterBean[mAdapter.getCount()];
        mCourseDownloadManager.pauseChapterDownload(mAdapter.getList().toArray(chapterBeans));
        mAllDownload.setText(R.string.all_download);
    }

    /**
     * 章节初始化监听
     */
    public interface OnChapterInitListener {

        /**
         * 章节初始化完成回调
         */
        void onInitChapterList(List<ChapterBean> chapterBeans);
    }

    /**
     * 存储空间改变回调
     */
    static class StorageChangeCallback extends DefaultDownloadListener {
        /**
         * Kept so download events can call showStorageSizeInfo on the owning fragment.
         */
        final CourseDetailChapterFragment fragment;

        StorageChangeCallback(CourseDetailChapterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFinish(AbsDownloadTask task, String path, File file) {
            super.onFinish(task, path, file);
            fragment.showStorageSizeInfo();
        }

        @Override
        public void onUpdateProgress(AbsDownloadTask task, long loaded, long total, int progress) {
            super.onUpdateProgress(task, loaded, total, progress);
            fragment.showStorageSizeInfo();
        }
    }

}
