/*
 * Shows a course's detail screen: a top player area, three tabs (description, chapters,
 * discussion) in a ViewPager, and a bottom bar for adding the course to self-study. onCreate
 * builds the views and fragments and requests the course detail. The detail callback creates the
 * learning helper that progress, play-record and browse-history calls then go through. When the
 * chapter fragment reports its list, a chapter is highlighted, taken either from the intent's
 * chapterId or from the latest play record on the server, and the center play button starts it.
 * Playing routes by chapter kind: exam chapters and document courses open other screens for a
 * result, tool chapters are marked finished, and video chapters play in the embedded
 * VideoPlayFragment; any chapter not yet downloaded first passes a mobile-network check.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.core.utils.PowerUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.CourseLearningHelper;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.fragment.CourseDetailChapterFragment;
import com.evberio.clm.ui.course.fragment.CourseDetailCommentaryFragment;
import com.evberio.clm.ui.course.fragment.CourseDetailSynopsisFragment;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.share.ShareParam;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.video.fragment.VideoPlayFragment;
import com.evberio.clm.ui.video.view.VideoFullScreenTitleLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;
import com.evberio.clm.ui.widget.MenuPopupWindow;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.TransformationMode;

import app.navigation.CourseNavigator;
import app.setting.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页
 */
public class CourseDetailActivity extends BaseCourseActivity
        implements OnChapterSelectListener, SlidingTabLayout.TabItemView {
    /**
     * Passed as the tag to PowerUtils.acquire in onResume; the matching release happens in
     * onPause.
     */
    private static final String TAG = CourseDetailActivity.class.getSimpleName();

    /**
     * Intent extra key read in onProcessIntent into mBottomStatus, defaulting to 0 when absent.
     */
    public static final String BOTTOM_STATUS = "bottomStatus";
    public static final int BOTTOM_STATUS_CUSTOM = -1;

    /**
     * One static config shared by every instance for the course cover: both the placeholder and
     * the error image are the loading picture, and the loaded image is blurred.
     */
    private static ImageLoaderManager.ImageConfig imageConfig = new ImageLoaderManager.ImageConfig();
    static {
        imageConfig.defaultImageId = R.drawable.picture_loading;
        imageConfig.errorImageId = R.drawable.picture_loading;
        imageConfig.transformationMode = TransformationMode.BLUR;
    }
    /**
     * Tab label size in dip, applied in getCustomTabView.
     */
    private static final int TAB_ITEM_TEXT_SIZE = 15;

    /**
     * Shared params that make the top player area fill the screen in landscape; mTopLayoutParams
     * restores the portrait size.
     */
    private static final LinearLayout.LayoutParams FULL_SCREEN_PARAMS =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * Null until onRequestCourseDetails receives a non-null detail, which is why updateProgress,
     * createPlayerRecord and the browse-history call check it first.
     */
    private CourseLearningHelper mCoursePlanHelper;
    private LoadingLayout mLoadingLayout;
    private View mTopContent;
    private View mRootView;
    private View mCourseDetailContent;
    private View mBottomContent;
    private ViewGroup mBottomView;
    private Button mBtnAddLearn;
    private SlidingTabLayout mPagerTab;
    private MenuPopupWindow mMoreMenu;
    private ViewPager mViewPager;

    private View mPlayerCenterView;
    private ImageButton mBtnCenterPlay;
    private ImageView mCourseImage;
    private TextView mCenterPlayTips;

    /**
     * Created in initFragments; its chapter list is the one that playNextChapter, onSelectChapter
     * and findChapterById search.
     */
    CourseDetailChapterFragment mChapterFragment;
    private CourseDetailSynopsisFragment mSynopsisFragment;
    private CourseDetailCommentaryFragment mCommentaryFragment;
    /**
     * Looked up by tag in initView, and setOriginType is called on it right away, so the layout is
     * expected to hold this fragment under that tag.
     */
    VideoPlayFragment mVideoPlayFragment;
    private LocalBroadcastManager mBroadcastManager;
    private ShareParam mShareParam;
    private AppSettings mAppSetting;
    // 播放屏幕参数
    private LinearLayout.LayoutParams mTopLayoutParams;

    /**
     * Created in onCreate and held only between onResume and onPause.
     */
    private PowerUtils mPowerUtils;

    /**底部状态*/
    private int mBottomStatus;
    /**章节ID*/
    long mChapterId;
    /**
     * Logged-in user read in initData; the bottom click handler checks it for experience users.
     */
    User mUser;
    /**当前播放的章节*/
    private ChapterBean mCurrentPlayChapter;
    /**应该播放的章节*/
    ChapterBean mShouldPlayChapter;

    /**
     * Built once by ensureDialog and reused; showNoWifiTipsDialog replaces its right button
     * listener on each show, so the button runs the latest action.
     */
    private CustomDialog mNetworkTipsDialog;

    /**
     * Walks forward from curChapter and plays each later chapter that has a URL or a type,
     * continuing past tool chapters and stopping at the first playable non-tool one. Example: with
     * [A video, B tool, C no URL and no type, D video] and cur = A, B is selected and the loop
     * goes on, C is skipped, then D is selected and the loop breaks. If curChapter is last nothing
     * happens; if it is absent, indexOf gives -1 and the scan starts at index 0.
     */
    public void playNextChapter(ChapterBean curChapter) {
        List<ChapterBean> chapters = mChapterFragment.getChapters();
        if (chapters.size() > 0) {
            int indexOf = chapters.indexOf(curChapter);
            int last = chapters.size() - 1;
            if (indexOf != last) {
                // The index is pre-incremented inside get, so the scan never revisits curChapter
                // and stops after reading the last element.
                for (int i = indexOf; i < last; ) {
                    ChapterBean chapter = chapters.get(++i);
                    if (!TextUtils.isEmpty(chapter.getItemUrl()) || !chapter.isNoType()) {
                        selectChapterPlay(chapter);
                        if (!chapter.isToolType()) {
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSelectChapter(ChapterBean curChapter) {
        // Resolves the list's own element equal to curChapter, so playback uses the instance held
        // by the chapter list.
        List<ChapterBean> chapters = mChapterFragment.getChapters();
        selectChapterPlay(chapters.get(chapters.indexOf(curChapter)));
    }

    /**
     * Reports the chapter's position to the server as per-mille progress plus whole seconds, and
     * stores that position on the chapter so it resumes there later. Example: position 45000 ms
     * with duration 90000 ms gives progress 500 and playTime 45; once playback has completed,
     * playTime is 0. Does nothing for a null chapter or before the helper exists.
     */
    public void updateProgress(ChapterBean curChapter) {
        if (curChapter == null || mCoursePlanHelper == null) {
            return;
        }
        int currentPlayTime = mVideoPlayFragment.getCurrentPosition();
        // The double literal keeps 1000 × position from overflowing int; in int arithmetic it
        // would overflow past 2,147,483 ms (about 35.8 minutes).
        int progress = (int) Math.floor(1000d * currentPlayTime / mVideoPlayFragment.getDuration());
        // 播放完成时间清零
        int playTime = (mVideoPlayFragment.isCompletion() ? 0 : currentPlayTime) / 1000;
        // 重置位置
        curChapter.setPlayerPosition(playTime);
        // 更新
        mCoursePlanHelper.updateCourseProgress(curChapter,
                progress,
                playTime,
                mVideoPlayFragment.isCompletion(),
                new DefaultResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        // 完成
                    }

                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        // The reply can arrive after the activity has started finishing, so the
                        // chapter list is reloaded only while it is still active.
                        if (!isFinishing()) {
                            mChapterFragment.reloadChapterList();
                        }
                    }
                }
        );
    }

    /**
     * Replays mCurrentPlayChapter; startPlayerChapter ignores it while it is null.
     */
    public void startPlayer() {
        // 开始播放播放当前章节
        startPlayerChapter(mCurrentPlayChapter);
    }

    /**
     * 外部的选择
     */
    final void selectChapterPlay(ChapterBean curChapter) {
        // Storing the choice lets playInitChapter retry the same chapter from the center play
        // button.
        mShouldPlayChapter = curChapter;
        startPlayerChapter(mShouldPlayChapter);
    }

    /**
     * Only highlights the chapter and does not start playback. The playTime extra defaults to -1,
     * which gotoPlayChapter treats as no position and replaces with the play record's lesson
     * location. An id that is not in the list leaves both mShouldPlayChapter and
     * mCurrentPlayChapter null.
     */
    final void initPlayChapter(long chapterId) {
        // 刚进入页面，这里不做更新进度操作
        int playTime = getIntent().getIntExtra("playTime", -1);
        mShouldPlayChapter = findChapterById(chapterId);
        if (mShouldPlayChapter != null) {
            mShouldPlayChapter.setPlayerPosition(playTime);
        }
        mCurrentPlayChapter = mShouldPlayChapter;
        mChapterFragment.setPlayChapterSelect(mCurrentPlayChapter);
    }

    /**
     * Linear search by id; returns null for a null or empty list or when no chapter matches, with
     * the first match winning.
     */
    final ChapterBean findChapterById(long chapterId) {
        List<ChapterBean> chapters = mChapterFragment.getChapters();
        if (chapters != null && chapters.size() > 0) {
            for (ChapterBean chapter : chapters) {
                if (chapter.getId() == chapterId) {
                    return chapter;
                }
            }
        }

        return null;
    }

    /**
     * 开始播放准备好的章节
     */
    final void startPlayerChapter(final ChapterBean chapterBean) {
        // A null chapter, such as a failed findChapterById lookup, is silently ignored.
        if (chapterBean != null) {
            // 如果已下载，直接播放
            if (chapterBean.isDownloadFinish()) {
                gotoPlayChapter(chapterBean);
            } else {
                // 检查移动网络
                checkMobileNetworkPlay(new Runnable() {
                    @Override
                    public void run() {
                        gotoPlayChapter(chapterBean);
                    }
                });
            }
        }
    }

    /**
     * 跳转到对应的播放页面进行播放/学习课程
     */
    final void gotoPlayChapter(ChapterBean curChapter) {
        // Without loaded course data nothing happens, and no browse history is recorded either.
        if (getCourse() == null) {
            return;
        }

        // Exam and tool checks come before the course-type checks, so an exam or tool chapter
        // inside a video or document course takes those branches. Both first save the progress of
        // the chapter the video fragment holds, if any.
        if (curChapter.isExamContent()) {
            // 在跳转之前更新进度
            updateProgress(mVideoPlayFragment.getCurrentPlayChapter());

            // 去参考
            CourseNavigator.startCourseTestForResult(this, getCourseId(), curChapter.getId(), getOriginType(), getSource());
        } else if (curChapter.isToolType()) {
            // 在跳转之前更新进度
            updateProgress(mVideoPlayFragment.getCurrentPlayChapter());

            // 完成工具类型章节
            mCoursePlanHelper.finishToolType(curChapter, null);
        } else if (CourseHelper.isDocType(getCourseType())) {
            // Document courses open the PDF screen for a result; a 521 result code is handled in
            // onActivityResult.
            CourseNavigator.startPdfPlayForResult(this, getCourseId(), curChapter.getId(), getOriginType(), getSource());
            mChapterFragment.setPlayChapterSelect(curChapter);
            mCurrentPlayChapter = curChapter;
        }
        // 视频播放页面
        else if (CourseHelper.isVideoType(getCourseType())) {
            mPlayerCenterView.setVisibility(View.GONE);
            mCourseImage.setVisibility(View.GONE);
            ChapterBean oldPlayChapter = mVideoPlayFragment.getCurrentPlayChapter();
            // Re-selecting the chapter that is already loaded just resumes it, skipping the
            // progress report, play record and browse history.
            if (curChapter.equals(oldPlayChapter)) {
                mVideoPlayFragment.startPlay();
                return;
            }

            // A chapter that has played to completion is not reported again when switching away.
            if (oldPlayChapter != null && !mVideoPlayFragment.isCompletion()) {
                updateProgress(oldPlayChapter);
            }
            createPlayerRecord(curChapter);
            // 重置对象
            if (curChapter.getPlayerPosition() < 0) {
                // Applies to negative positions, such as the -1 default from initPlayChapter, and
                // falls back to the location in the helper's play record.
                curChapter.setPlayerPosition(mCoursePlanHelper.getPlayRecord().getLessonLocation());
            }
            mCurrentPlayChapter = curChapter;
            mVideoPlayFragment.setCurrentPlayChapter(curChapter);
            mChapterFragment.setPlayChapterSelect(curChapter);
            mVideoPlayFragment.startPlay();
        }

        // 记录浏览记录
        if (mCoursePlanHelper != null) {
            // Reached by every branch except the early returns above.
            mCoursePlanHelper.recordBrowseHistory();
        }
    }

    /**
     * Asks the helper to create a play record for the chapter, with no callback.
     */
    private void createPlayerRecord(ChapterBean curChapter) {
        if (mCoursePlanHelper != null) {
            mCoursePlanHelper.createPlayRecord(curChapter, null);
        }
    }

    /**
     * 用于获取当前学员最新的一次学习记录。
     */
    final void getLastPlayChapter(ResponseCallback<PlayRecordBean> response) {
        // The reply carries the learner's latest play record for this course, origin type and
        // source.
        mCourseTrackBiz.openCourse(getCourseId(), getOriginType(), getSource(), response);
    }

    /**
     * 默认播放章节回调
     */
    private final DefaultResponseCallback<PlayRecordBean> mOpenCourseResponse = new DefaultResponseCallback<PlayRecordBean>() {

        // Unlike the init path, this callback also starts playback of the recorded chapter; a null
        // record leaves everything unchanged.
        @Override
        public void onSuccess(Response<PlayRecordBean> response) {
            PlayRecordBean playRecord = response.getValues();
            if (playRecord != null) {
                // 查找到应该播放的章节
                mShouldPlayChapter = findChapterById(playRecord.getChapterId());

                // 开始播放默认章节
                startPlayerChapter(mShouldPlayChapter);
            }
        }

        // Shows the server's message as a toast.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            // 提示错误信息
            ToastUtil.showCustomToast(CourseDetailActivity.this, strMsg);
        }
    };

    /**
     * 默认章节加载完成初始化监听
     */
    private final CourseDetailChapterFragment.OnChapterInitListener mOnInitChapterListener = new CourseDetailChapterFragment.OnChapterInitListener() {
        // Gives the video fragment the chapter list first, then highlights a default chapter: the
        // intent's chapterId when positive, otherwise the chapter from the server's latest play
        // record. Nothing starts playing here.
        @Override
        public void onInitChapterList(List<ChapterBean> chapters) {
            // The list can arrive after the activity has started finishing.
            if (isFinishing()) {
                return;
            }

            mVideoPlayFragment.setPlayChapterList(chapters);
            if (mChapterId > 0) {
                // 默认播放章节
                initPlayChapter(mChapterId);
            } else {
                // Only success is handled here; a null record leaves no chapter selected, so the
                // center play button asks the server again.
                getLastPlayChapter(new DefaultResponseCallback<PlayRecordBean>() {

                    @Override
                    public void onSuccess(Response<PlayRecordBean> response) {
                        PlayRecordBean playRecord = response.getValues();
                        if (playRecord != null) {
                            // 默认播放章节
                            initPlayChapter(playRecord.getChapterId());
                        }
                    }
                });
            }
        }
    };

    /**
     * Shared by the chapter fragment and the video fragment. Only chapters with a URL are played,
     * whereas playNextChapter also accepts typed chapters without one.
     */
    private final OnChapterSelectListener mOnChapterSelectListener = new OnChapterSelectListener() {

        @Override
        public void onSelectChapter(ChapterBean curChapter) {
            // 只播放有地址的章节
            if (!TextUtils.isEmpty(curChapter.getItemUrl())) {
                selectChapterPlay(curChapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mAppSetting = AppSettings.getInstance(this);
        mPowerUtils = new PowerUtils(this);
        ViewUtils.setWindowBackgroundColor(this, R.color.white);

        // Order matters: initData needs the pager found by initView, and initEvent needs
        // mChapterFragment, which initData creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onProcessIntent(Intent intent) {
        super.onProcessIntent(intent);
        // Missing extras give status 0 and chapter id 0; a chapter id of 0 makes the chapter-init
        // listener fall back to the server's latest play record.
        mBottomStatus = intent.getIntExtra(BOTTOM_STATUS, 0);
        mChapterId = intent.getLongExtra("chapterId", 0L);
    }

    private void initView() {
        // 标题
        initTitle();

        mRootView = findViewById(R.id.course_detail_root_layout);
        mBottomContent = findViewById(R.id.bottom_content);
        mCourseDetailContent = findViewById(R.id.course_detail_content);
        mPagerTab = (SlidingTabLayout) findViewById(R.id.course_detail_tab);
        mViewPager = (ViewPager) findViewById(R.id.course_detail_vp);
        mBtnAddLearn = (Button) findViewById(R.id.course_detail_add);
        mBottomView = (ViewGroup) mBtnAddLearn.getParent();
        mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        mBtnCenterPlay = (ImageButton) findViewById(R.id.player_center_button);
        mPlayerCenterView = findViewById(R.id.player_center_info);
        mCenterPlayTips = (TextView) findViewById(R.id.player_center_text);
        mCourseImage = (ImageView) findViewById(R.id.course_img);
        mTopContent = findViewById(R.id.top_content);
        mVideoPlayFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.video_play_fragment_tag));
        mVideoPlayFragment.setOriginType(getOriginType());
        // Although the variable is named screenHeight, it holds the display width; the player
        // height is 9/16 of it, e.g. 1080 px wide gives 1080 × 9 / 16 = 607 px with integer
        // division.
        int screenHeight = DeviceUtils.getDisplayMetrics(this).widthPixels;
        int topPlayerHeight = screenHeight * 9 / 16;
        // Kept in a field so onConfigurationChanged can restore this size in portrait.
        mTopLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topPlayerHeight);
        mTopContent.setLayoutParams(mTopLayoutParams);
    }

    /**
     * The title starts from getCourseName and is replaced by the loaded course's name in
     * onRequestCourseDetails.
     */
    private void initTitle() {
        // 显示返回按钮和右侧菜单
        setDisplayBackImage(true);
        setDisplayRightMenu(true);

        // 课程标题
        setTitleBarTitle(getCourseName());
        getTitleBarLayout().setRightMenuIcon(R.drawable.icon_more);
    }

    private void initData() {
        mUser = LoginUserUtils.getLoginUser(this);
        mCourseBiz = CourseBizImpl.getInstance();
        List<CharSequence> pagerTitles = initPagerTitles();
        List<Fragment> fragments = initFragments();
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), pagerTitles, fragments);
        // 设置预加载
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);
        setPageTab();
        // Index 1 is the chapter tab, following the order in initPagerTitles and initFragments.
        mViewPager.setCurrentItem(1);
        requestCourseDetail();
    }

    /**
     * 维护底部栏转态
     */
    final void setLearnStatus(int status, CourseBean courseDetailBean) {
        // Visibility depends on the current course's participate flag, not on the status argument,
        // which is only stored. For participants the tip reads finished for "C" and added for "N"
        // or "I", and any other value leaves the tip text as it was. Non-participants see the add
        // button.
        mBottomStatus = status;
        String learnStatus = courseDetailBean.getLearnStatus();
        if (getCourse().isParticipate()) {
            // 不可见
            mBottomView.setVisibility(View.GONE);
            if ("C".equals(learnStatus)) {
                mCenterPlayTips.setText(R.string.course_already_finish);
            } else if ("N".equals(learnStatus) || "I".equals(learnStatus)) {
                mCenterPlayTips.setText(R.string.course_already_add);
            }
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mBtnAddLearn.setText(R.string.course_add_learn);
        }
    }

    /**
     * 底部点击事件
     */
    private View.OnClickListener onBottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before the course has loaded are ignored.
            CourseBean summary = getCourse();
            if (summary == null) {
                return;
            }
            // Experience users may not add a course whose isPerfect flag is false; they get a tip
            // instead.
            if (mUser.isExpUser()) {
                if (!getCourse().isPerfect()) {
                    ToastUtil.showCustomToast(CourseDetailActivity.this, R.string.course_chapter_tips);
                    return;
                }
            }

            // Only the add button triggers an action; other ids fall through.
            switch (v.getId()) {
                // 添加到自学
                case R.id.course_detail_add:
                    addCourse();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 添加课程到自学
     */
    final void addCourse() {
        // On success the bottom bar is evaluated again with status 0; whether it hides depends on
        // the course's participate flag at that moment.
        mCourseBiz.addCourse(getCourse(), new ResponseCallback<Void>() {

            @Override
            public void onSuccess(Response<Void> response) {
                ToastUtil.showCustomToast(CourseDetailActivity.this, R.string.add_self_study_success);
                setLearnStatus(0, getCourse());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showCustomToast(CourseDetailActivity.this, strMsg);
            }

            // Left empty, so nothing runs when the request ends.
            @Override
            public void onRequestFinish() {
            }
        });
    }

    private void initEvent() {
        mBtnAddLearn.setOnClickListener(onBottomClickListener);
        mBtnCenterPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playInitChapter();
            }
        });
        // Both fragments and the video fragment report chapter picks through the same listener.
        mChapterFragment.setOnChapterInitListener(mOnInitChapterListener);
        mChapterFragment.setOnChapterListener(mOnChapterSelectListener);
        mVideoPlayFragment.setOnChapterSelectListener(mOnChapterSelectListener);
        mVideoPlayFragment.setOnMenuListener(new VideoFullScreenTitleLayout.OnMenuListener() {
            @Override
            public void onShare() {
                showShareView();
            }

            @Override
            public void onNote() {
                openWriteNote();
            }
        });
    }

    /**
     * 打开笔记页
     */
    final void openWriteNote() {
        // Opens the note page only when a chapter is current, passing the video position in whole
        // seconds, e.g. 61500 ms becomes 61.
        if (mCurrentPlayChapter != null) {
            CourseNavigator.startWriteNote(this,
                    getCourseId(),
                    mCurrentPlayChapter.getId(),
                    getOriginType(),
                    mVideoPlayFragment.getCurrentPosition() / 1000
            );
        }
    }

    /**
     * Before any chapter is selected, for example when the list or record has not arrived, asks
     * the server for the latest record and plays that chapter; otherwise plays the selection.
     */
    final void playInitChapter() {
        if (mShouldPlayChapter == null) {
            getLastPlayChapter(mOpenCourseResponse);
        } else {
            startPlayerChapter(mShouldPlayChapter);
        }
    }

    /**
     * 初始化页面Tab页
     */
    private List<CharSequence> initPagerTitles() {
        // Order must match initFragments: 0 description, 1 chapter list, 2 discussion.
        List<CharSequence> titles = new ArrayList<>();
        titles.add(getString(R.string.desc));
        titles.add(getString(R.string.chapter));
        titles.add(getString(R.string.discuss_titile));
        return titles;
    }

    /**
     * 初始化Fragment
     */
    private List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // 简介
        mSynopsisFragment = new CourseDetailSynopsisFragment();
        // 目录
        mChapterFragment = new CourseDetailChapterFragment();
        // 评论
        mCommentaryFragment = new CourseDetailCommentaryFragment();
        // One bundle is shared by the chapter and discussion fragments; the synopsis fragment gets
        // none and receives its data through setData.
        Bundle bundle = buildFragmentArg();
        mChapterFragment.setArguments(bundle);
        mCommentaryFragment.setArguments(bundle);
        fragments.add(mSynopsisFragment);
        fragments.add(mChapterFragment);
        fragments.add(mCommentaryFragment);
        return fragments;
    }

    private Bundle buildFragmentArg() {
        Bundle args = new Bundle();
        args.putString("source", getSource());
        args.putLong("courseId", getCourseId());
        args.putString("originType", getOriginType());
        return args;
    }

    private void setPageTab() {
        // A zero-height indicator hides the underline; the selected tab shows through the text
        // color selector set in getCustomTabView.
        mPagerTab.setIndicatorHeight(0);
        int lineColor = getResources().getColor(R.color.line);
        mPagerTab.setBottomBorderThicknessColor(lineColor);
        mPagerTab.setBottomBorderThicknessHeight(1);
        int dividerColor = getResources().getColor(R.color.gray_c);
        mPagerTab.setDividerColors(dividerColor);
        mPagerTab.setDivider(true);
        // Tabs are built by this activity's getCustomTabView.
        mPagerTab.setCustomTabItem(this);

        mPagerTab.setViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPowerUtils.acquire(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPowerUtils.release();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down.
        mVideoPlayFragment.release();
        super.onDestroy();
    }

    @Override
    protected void onFailure(int errorNo, String strMsg) {
        // The detail content is hidden and the loading layout shows its failure state.
        super.onFailure(errorNo, strMsg);
        // 加载失败
        ViewUtils.hideView(mCourseDetailContent);
        mLoadingLayout.setLoadStatus(3);
    }

    @Override
    protected void onNoCourse(String strMsg) {
        super.onNoCourse(strMsg);
        // The message goes into the finish dialog built by DialogUtil.
        showFinishDialog(strMsg);
    }

    @Override
    protected void onRequestCourseDetails(final CourseBean courseDetail) {
        super.onRequestCourseDetails(courseDetail);
        if (courseDetail != null) {
            setTitleBarTitle(courseDetail.getName());
            // A fresh helper is created on every non-null detail delivery, and the calls that need
            // it check for null until then.
            mCoursePlanHelper = new CourseLearningHelper(getCourseId(),
                    getOriginType(),
                    getCourseType(),
                    getSource()
            );
            // updateDetailUi reads getCourse() rather than courseDetail for the fragments and
            // bottom bar.
            updateDetailUi(courseDetail);
            mLoadingLayout.hide();
            // Document courses do not use the embedded player, so it is hidden once the type is
            // known.
            maybeHideVideoFragment();
            ImageLoaderManager.getInstance().displayImage(mCourseImage, getCourse().getImgPath(), imageConfig);
            // 显示
            ViewUtils.showView(mCourseDetailContent);
        } else {
            ViewUtils.hideView(mCourseDetailContent);
            mLoadingLayout.setLoadStatus(1);
        }
    }

    /**
     * 更新Ui
     */
    private void updateDetailUi(CourseBean courseDetail) {
        // The argument is only checked for null; every fragment receives getCourse().
        if (courseDetail != null) {
            setLearnStatus(mBottomStatus, getCourse());
            mSynopsisFragment.setData(getCourse());
            mCommentaryFragment.setData(getCourse());
            mChapterFragment.setData(getCourse());
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The commit allows state loss, so hiding after the activity's state is saved does not throw.
     */
    private void maybeHideVideoFragment() {
        // 文档类型隐藏
        if (!isFinishing() && !mVideoPlayFragment.isHidden() && CourseHelper.isDocType(getCourseType())) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(mVideoPlayFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void showOrDismissMoreMenu(View anchor) {
        // Built once on first use; its anchor stays the first view passed in, and its width is a
        // quarter of the screen, e.g. 270 px on a 1080 px display.
        if (mMoreMenu == null) {
            mMoreMenu = new MenuPopupWindow(this);
            int screenWidth = DeviceUtils.getDisplayMetrics(this).widthPixels;
            mMoreMenu.setWidth(screenWidth / 4);
            mMoreMenu.setAnchorView(anchor);
            mMoreMenu.inflate(R.menu.course_detail_menu);
            mMoreMenu.setOnMenuItemClickListener(new MenuPopupWindow.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int action, MenuItem item) {
                    switch (action) {
                        case R.id.share:
                            showShareView();
                            break;
                        case R.id.note:
                            openWriteNote();
                            break;
                    }
                    return true;
                }
            });
        }
        // Each press of the right menu toggles the popup.
        if (mMoreMenu.isShowing()) {
            mMoreMenu.dismiss();
        } else {
            mMoreMenu.show();
        }
    }

    final void showShareView() {
        // Built from the course fields at the first share and reused afterwards.
        if (mShareParam == null) {
            mShareParam = new ShareParam();
            mShareParam.setCourseId(getCourseId());
            mShareParam.setCourseName(getCourseName());
            mShareParam.setOriginType(getOriginType());
            mShareParam.setCourseImgUrl(getCourseImgUrl());
        }
        ShareManager.getInstance().showShare(this, new int[]{1, 0}, mShareParam);
    }

    /**
     * 显示结束提示对话框
     */
    private void showFinishDialog(String msg) {
        DialogUtil.createFinishDialog(this, msg);
    }

    /**
     * 检查移动网络后播放
     */
    private void checkMobileNetworkPlay(final Runnable convert) {
        // Offline, only a toast is shown and the action is dropped. On a non-Wi-Fi connection with
        // the Wi-Fi/3G setting off, the action waits for the dialog's confirm button. Otherwise it
        // runs at once.
        if (NetWorkUtil.isNetworkConnected(this)) {
            if (NetWorkUtil.getAPNType(this) != NetWorkUtil.netType.wifi && !mAppSetting.isWifi3gSwitch()) {
                showNoWifiTipsDialog(convert);
            } else if (convert != null) {
                convert.run();
            }
        } else {
            ToastUtil.showCustomToast(CourseDetailActivity.this, R.string.no_network_tips);
        }
    }

    private void ensureDialog() {
        // The left button gets only its text here, with no listener attached.
        if (mNetworkTipsDialog == null) {
            mNetworkTipsDialog = new CustomDialog(this);
            mNetworkTipsDialog.setCanceledOnTouchOutside(false);
            mNetworkTipsDialog.setTitle(R.string.network_tips_title);
            mNetworkTipsDialog.setContent(R.string.video_play_no_wifi_msg);
            mNetworkTipsDialog.setButtonLeftText(R.string.not_text);
        }
    }

    /**
     * 显示提示流量播放对话框
     */
    private void showNoWifiTipsDialog(final Runnable convert) {
        ensureDialog();

        // Set again on each call so the confirm button runs this call's action.
        mNetworkTipsDialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {

            @Override
            public void onClick(CustomDialog dialog) {
                if (convert != null) {
                    convert.run();
                }
            }
        });

        if (!isFinishing()) {
            mNetworkTipsDialog.show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 分享
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, not requestCode, so a 521 result from any started screen
        // triggers a reload of the course and chapter list plus the study broadcast.
        switch (resultCode) {
            case 521:
                // 重新加载课程详情
                loadCourseDetail();
                // 重新加载章节列表
                mChapterFragment.reloadChapterList();
                // 发送学习状态广播
                mBroadcastManager.sendBroadcast(new Intent("com.evberio.clm.action_study"));
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        // A true return from the video fragment's onBackPressed keeps the activity open; the title
        // bar's back button goes through the same check.
        if (!mVideoPlayFragment.onBackPressed()) {
            super.finish();
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * 设置播放屏幕
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title and bottom bar and lets the player fill the screen; portrait
        // restores them with the 16:9 params. Other orientations change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 全屏
                getTitleBarLayout().hide();
                ViewUtils.hideView(mBottomContent);
                mTopContent.setLayoutParams(FULL_SCREEN_PARAMS);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getTitleBarLayout().show();
                ViewUtils.showView(mBottomContent);
                mTopContent.setLayoutParams(mTopLayoutParams);
                break;
        }
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        showOrDismissMoreMenu(v);
    }

    @Override
    public View getCustomTabView() {
        // Each tab has equal weight, so the three tabs share the width equally on a single line.
        TextView view = mPagerTab.createDefaultTabView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TAB_ITEM_TEXT_SIZE);
        view.setTextColor(getResources().getColorStateList(R.color.share_tab_item_selector));
        view.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        view.setLayoutParams(params);
        return view;
    }
}
