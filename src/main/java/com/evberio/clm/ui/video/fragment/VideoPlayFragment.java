/*
 * Plays course chapter videos through an ijk-based video view inside the course detail screen,
 * which it treats as its host activity. onLoadView inflates the layout, wires this fragment in as
 * the completion, error and info listener and registers a network callback. The host then drives
 * playback: setCurrentPlayChapter loads a chapter's URL and saved position, startPlay starts it,
 * and on completion the fragment reports progress and asks the host for the next chapter. The
 * network callback pauses chapters that are not fully downloaded when the connection drops, or
 * when it switches to mobile data and the related setting is off. setPlayChapterList fills the
 * chapter list shown in a selection dialog, whose picks are forwarded to an outside listener.
 * Every method that touches the views needs onLoadView to have run first.
 */
package com.evberio.clm.ui.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppInitializer;

import com.junlebao.clm.R;
import com.evberio.clm.core.monitor.DefaultNetworkChange;
import com.evberio.clm.core.monitor.INetworkChange;
import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.player.widget.media.VideoMediaController.OnPlayerHandler;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.view.PlayerListDialog;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.video.view.LandscapeBottomControllerView.OnBottomMenuListener;
import com.evberio.clm.ui.video.view.PlayerBufferLayout;
import com.evberio.clm.ui.video.view.VideoControllerView;
import com.evberio.clm.ui.video.view.VideoFullScreenTitleLayout;
import com.evberio.clm.ui.video.view.VideoFullScreenTitleLayout.OnMenuListener;

import app.setting.AppSettings;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放视频的Fragment
 */
public class VideoPlayFragment extends BaseFragment implements OnChapterSelectListener, OnCompletionListener,
        OnErrorListener, OnInfoListener {

    // tag
    private static final String TAG = VideoPlayFragment.class.getSimpleName();

    // 全局组件
    CourseDetailActivity mCourseDetailActivity;

    /**
     * Assigned in setupController and also passed to the video view as its media controller.
     */
    VideoControllerView mVideoControllerLayout; // 视频控制的布局
    /**
     * Shown whenever a chapter is loaded or buffering starts, and hidden when buffering ends or
     * the first audio or video frame renders.
     */
    private PlayerBufferLayout mPlayerBufferLayout; // 播放缓冲的布局

    // 退出的标识
    private boolean mIsQuit;
    // 完成的标识
    private boolean mIsCompletion;

    // 播放列表的对话框
    PlayerListDialog mPlayerListDialog;
    // 视频播放对象
    QDVideoView mVideoView;

    // 播放章节列表
    private final List<ChapterBean> mPlayChapterList = new ArrayList<ChapterBean>();
    // 当前播放的章节
    ChapterBean mCurrentPlayChapter;

    // 全局组件
    private OnChapterSelectListener onChapterSelectListener;
    /**
     * Taken at field initialisation; the callback is added in onLoadView and removed in onDestroy.
     */
    private NetworkMonitor mNetworkMonitor = AppInitializer.getInstance().getNetworkMonitor(); // 获取网络监听器
    private AppSettings mAppSetting;

    // 来源类型
    private String mOriginType;

    /**
     * 来自于网络的回调
     */
    private final INetworkChange mNetworkCallback = new DefaultNetworkChange() {

        /**
         * @see com.evberio.clm.core.monitor.DefaultNetworkChange#onMobile()
         */
        @Override
        public void onMobile() {
            super.onMobile();

            // Only pauses when the mobile-data playback setting is off and the chapter is not
            // fully downloaded; the checks are in remindMobileNetwork.
            remindMobileNetwork();
        }

        /**
         * @see com.evberio.clm.core.monitor.DefaultNetworkChange#onNone()
         */
        @Override
        public void onNone() {
            super.onNone();

            // 当前章节未下载完成时暂停播放
            if (mCurrentPlayChapter != null && !mCurrentPlayChapter.isDownloadFinish()) {
                // Downloaded chapters keep playing without a network; only chapters still needing
                // the stream are paused.
                mVideoView.pause();
            }
        }

    };

    /**
     * 没有网络提示对话框
     */
    private CustomDialog mNoWifiTipsDialog;

    /**
     * 播放时的监听器
     */
    private OnPlayerHandler mPlayerHandler = new OnPlayerHandler() {

        /**
         * @see com.evberio.clm.player.widget.media.VideoMediaController.OnPlayerHandler#onProxyPlay()
         */
        @Override
        public boolean onProxyPlay() {
            // Pausing is done directly on the view, but starting goes through the host activity's
            // startPlayer rather than mVideoView.start.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mCourseDetailActivity.startPlayer();
            }

            // True is returned from both branches.
            return true;
        }

    };

    /**
     * 确保对话框
     */
    private void ensureDialog() {
        // Built once and reused; only the right button is reassigned on each showNoWifiTipsDialog
        // call.
        if (mNoWifiTipsDialog == null) {
            // 提示对话框
            mNoWifiTipsDialog = new CustomDialog(getContext());
            mNoWifiTipsDialog.setCanceledOnTouchOutside(false);
            mNoWifiTipsDialog.setTitle(R.string.network_tips_title);
            mNoWifiTipsDialog.setContent(R.string.video_play_no_wifi_msg);
            mNoWifiTipsDialog.setButtonLeftText(R.string.not_text);
        }
    }

    /**
     * 获取媒体名称
     */
    private String getMediaName() {
        // An empty string when no chapter is set, so the error toast can still be formatted.
        return mCurrentPlayChapter == null ? "" : mCurrentPlayChapter.getItemTitle();
    }

    /**
     * 刷新播放列表的状态
     */
    private void refreshPlayListStatus() {
        if (mPlayerListDialog != null) {
            // Dereferences mCurrentPlayChapter, so this relies on a chapter being set;
            // setCurrentPlayChapter calls it right after assigning one.
            mPlayerListDialog.setCurrentPlayChapterId(mCurrentPlayChapter.getId());
        }
    }

    /**
     * 提醒移动网络的状况
     */
    final void remindMobileNetwork() {
        // 视频与章节不为空, 未开启开关, 正在播放且未下载完成
        if ((mVideoView != null) && (mCurrentPlayChapter != null) && !mAppSetting.isWifi3gSwitch()
                && mVideoView.isPlaying() && !mCurrentPlayChapter.isDownloadFinish()) {
            // Playback is paused first and only resumed if the user confirms in the dialog.
            mVideoView.pause(); // 暂停播放

            // The confirm action restarts the view directly; the left button gets no action here.
            showNoWifiTipsDialog(new Runnable() {

                @Override
                public void run() {
                    mVideoView.start();
                }

            });
        }
    }

    /**
     * 设置向控制器
     */
    private void setupController(View view) {
        mVideoControllerLayout = (VideoControllerView)view.findViewById(R.id.video_controller_layout);
        // 设置播放的监听器
        mVideoControllerLayout.setOnPlayerHandler(mPlayerHandler);

        VideoFullScreenTitleLayout videoTitleView = mVideoControllerLayout.getVideoTitleView();
        videoTitleView.setMenuLeftIcon(R.drawable.icon_note);
        videoTitleView.setMenuRightIcon(R.drawable.icon_share);

        mVideoControllerLayout.setBottomMenuTitle(R.string.play_anthology_title);
        // Does nothing until setPlayChapterList has created the dialog; otherwise toggles it,
        // hiding the controller before showing the list.
        mVideoControllerLayout.setLandscapeBottomMenuListener(new OnBottomMenuListener() {

            /**
             * @see com.evberio.clm.ui.video.view.LandscapeBottomControllerView.OnBottomMenuListener#onMenuHandle(android.view.View)
             */
            @Override
            public void onMenuHandle(View view) {
                if (mPlayerListDialog != null) {
                    // 播放器没在展示
                    if (!mPlayerListDialog.isShowing()) {
                        mVideoControllerLayout.hide(); // 隐藏播放的控制布局
                        mPlayerListDialog.show();
                    } else {
                        mPlayerListDialog.dismiss();
                    }
                }
            }

        });
    }

    /**
     * 设置视频的对象
     */
    private void setupVideoView(View view) {
        mVideoView = (QDVideoView)view.findViewById(R.id.video_play_view);
        // The fragment itself handles completion, error and info events from the player.
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        // 设置视频的渲染方式
        mVideoView.setRender(1);
    }

    /**
     * 展示无网络提示对话框
     * 
     * @param confirmListener 点击确认后执行的回调
     */
    private void showNoWifiTipsDialog(final Runnable confirmListener) {
        ensureDialog();

        // The right button's listener is replaced on each call, so the dialog always runs the
        // latest confirm action.
        mNoWifiTipsDialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {

            /**
             * @see com.evberio.clm.ui.dialog.CustomDialog.OnClickListener#onClick(com.evberio.clm.ui.dialog.CustomDialog)
             */
            @Override
            public void onClick(CustomDialog dialog) {
                if (confirmListener != null) {
                    confirmListener.run();
                }
            }

        });

        // 展示对话框
        mNoWifiTipsDialog.show();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // 停止播放
        mVideoView.stopPlayback();
        // 释放资源
        mVideoView.release(true);
        // Ends the profiling begun in onLoadView.
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * 获取当前播放的章节
     */
    public ChapterBean getCurrentPlayChapter() {
        return mCurrentPlayChapter;
    }

    /**
     * 获取当前的位置
     */
    public int getCurrentPosition() {
        // Returns 0 before the view is created.
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    /**
     * 获取播放的时长
     */
    public int getDuration() {
        // Returns 0 before the view is created.
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    /**
     * 是否完成
     */
    public boolean isCompletion() {
        return mIsCompletion;
    }

    /**
     * @see android.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mCourseDetailActivity = (CourseDetailActivity)activity;
    }

    /**
     * 处理返回键, 横屏时切换到竖屏并返回true
     */
    public boolean onBackPressed() {
        boolean flag = false;
        // 横屏状态
        if (DeviceUtils.isHorizontalScreen(getContext())) {
            // 切换到竖屏
            DeviceUtils.switchToPortrait(getActivity());
            // True only when the screen was switched from landscape to portrait, so the caller can
            // skip its default back handling.
            flag = true;
        }

        return flag;
    }

    /**
     * 播放完成时
     * 
     * @see tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener#onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer)
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // 完成了退出
        if (!mIsQuit) {
            // 打上播放完成标记
            mIsCompletion = true;
            // 更新播放的进度
            mCourseDetailActivity.updateProgress(mCurrentPlayChapter);
            // 播放下一小节
            mCourseDetailActivity.playNextChapter(mCurrentPlayChapter);
        }
    }

    /**
     * @see android.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mVideoView.onDestroy(); // 释放资源
        // Unregisters the callback added in onLoadView so it no longer reaches this fragment.
        mNetworkMonitor.removeNetworkMonitor(mNetworkCallback);  // 移除网络事件
    }

    /**
     * 发生错误
     * 
     * @see tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener#onError(tv.danmaku.ijk.media.player.IMediaPlayer, int, int)
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // The toast text is built from the chapter title plus the player's what and extra codes.
        String tips = getContext().getString(R.string.video_play_fail, getMediaName(), what, extra);
        ToastUtil.showCustomToast(getContext(), tips);

        // Returns true, reporting the error to the player as handled.
        return true;
    }

    /**
     * 监听播放转态
     * 
     * @see tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener#onInfo(tv.danmaku.ijk.media.player.IMediaPlayer, int, int)
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int arg1, int arg2) {
        // Only buffering and first-render events change the buffer layout; other info codes are
        // ignored.
        switch (arg1) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                mPlayerBufferLayout.show(); // 显示缓冲的布局
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                mPlayerBufferLayout.hide(); // 影藏缓冲的布局
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                mPlayerBufferLayout.hide(); // 影藏缓冲的布局
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mPlayerBufferLayout.hide(); // 影藏缓冲的布局
                break;

        }

        // Returns false for every code.
        return false;
    }

    /**
     * @see com.evberio.clm.ui.base.BaseFragment#onLoadView(android.view.LayoutInflater,
     *      android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 加载ijk本地库
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in stopPlay.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        // Inflated with no parent.
        View view = View.inflate(getContext(), R.layout.video_play_fragment, null);
        mPlayerBufferLayout = (PlayerBufferLayout)view.findViewById(R.id.player_buffer);

        // The video view must exist before setupController and the setMediaController call below.
        setupVideoView(view);
        setupController(view);

        mVideoView.setMediaController(mVideoControllerLayout);
        // Loaded before the network callback is registered, so remindMobileNetwork finds
        // mAppSetting set when a network event arrives.
        mAppSetting = AppSettings.getInstance(getContext());

        mNetworkMonitor.addNetworkMonitor(mNetworkCallback);  // 注册网络监听器

        return view;
    }

    /**
     * @see android.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

        // Progress is only reported when playback was actually running, not when it was already
        // paused.
        if (mVideoView.isPlaying()) {
            mVideoView.pause(); // 暂停播放
            mCourseDetailActivity.updateProgress(mCurrentPlayChapter);  // 更新播放的进度
        }
    }

    /**
     * 在恢复时
     * 
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        // No work beyond the superclass.
        super.onResume();
    }

    /**
     * 当选择播放的列表
     * 
     * @see com.evberio.clm.ui.course.OnChapterSelectListener#onSelectChapter(com.evberio.clm.service.resource.entity.ChapterBean)
     */
    @Override
    public void onSelectChapter(ChapterBean chapter) {
        // Selections from the chapter dialog are passed on; with no listener set they are dropped.
        if (onChapterSelectListener != null) {
            onChapterSelectListener.onSelectChapter(chapter);
        }
    }

    /**
     * 在停止时
     * 
     * @see android.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        // No work beyond the superclass.
        super.onStop();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Needs the view from onLoadView; mVideoView is dereferenced without a null check.
        mVideoView.pause();
    }

    /**
     * 释放资源
     */
    public void release() {
        // 打上退出标记
        mIsQuit = true;
        // 停止播放
        stopPlay();

        // 设置当前播放的章节为空
        mCurrentPlayChapter = null;
    }

    /**
     * 设置当前播放的章节
     */
    public void setCurrentPlayChapter(ChapterBean chapter) {
        // The chapter must be non-null, because its position and title are read below.
        mCurrentPlayChapter = chapter;

        mVideoView.stopPlayback(); // 停止播放
        // The URL is built with mOriginType, so setOriginType should be called before this.
        mVideoView.setVideoPath(CourseHelper.getPlayUrl(mCurrentPlayChapter, mOriginType));  // 设置播放的地址
        // The saved position is in seconds and the player takes milliseconds: a position of 90
        // seeks to 90000.
        mVideoView.seekTo(chapter.getPlayerPosition() * 1000);  // 跳转到某个位置
        mVideoControllerLayout.setVideoTitle(mCurrentPlayChapter.getItemTitle());   // 设置播放的视频标题
        // Stays visible until a buffering-end or render-start info event hides it.
        mPlayerBufferLayout.show(); // 显示缓冲布局
        // 刷新章节列表
        refreshPlayListStatus();
    }

    /**
     * 设置章节选择监听器
     */
    public void setOnChapterSelectListener(OnChapterSelectListener onChapterSelectListener) {
        // Receives chapters picked in the play list dialog, forwarded through onSelectChapter.
        this.onChapterSelectListener = onChapterSelectListener;
    }

    /**
     * 设置菜单的动作
     */
    public void setOnMenuListener(OnMenuListener listener) {
        // Needs the controller from onLoadView.
        mVideoControllerLayout.getVideoTitleView().setOnMenuListener(listener);
    }

    /**
     * 设置当前播放的OriginType
     */
    public final void setOriginType(String originType) {
        // Read by setCurrentPlayChapter when building the play URL.
        mOriginType = originType;
    }

    /**
     * 设置播放的章节
     * 
     * @param chapterList 章节列表
     */
    public void setPlayChapterList(List<ChapterBean> chapterList) {
        // 不能为销毁的Fragment
        if (!isFragmentDestroy(this) && mPlayChapterList.isEmpty()) {
            // Filled only while the list is empty, so only the first call has effect, and chapters
            // with an empty item URL are skipped: three chapters with one blank URL give a list of
            // two.
            if ((chapterList != null) && (chapterList.size() > 0)) {
                for (ChapterBean chapter : chapterList) {
                    if (!TextUtils.isEmpty(chapter.getItemUrl())) {
                        mPlayChapterList.add(chapter);
                    }
                }
            }

            if (mPlayerListDialog == null) {
                // The dialog is created once and keeps this same list instance.
                mPlayerListDialog = new PlayerListDialog(getContext(), mPlayChapterList);
                mPlayerListDialog.setOnChapterSelectListener(this);
            }
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Clears the completion flag so isCompletion reports false until the next chapter
        // finishes.
        mIsCompletion = false;
        mVideoView.start();
    }

}
