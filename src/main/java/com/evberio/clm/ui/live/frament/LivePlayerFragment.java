/*
 * Plays a live stream and runs its chat room inside a fragment. onViewCreated binds the views,
 * joins the room through LiveRoomMessageManager, and then either starts playback or shows the
 * disabled screen. Room messages arrive in onLiveMessage and update the chat list, the hearts, the
 * online count or the live's state. The player's info and error callbacks move the screen between
 * loading, playing and failed. Playback is stopped around phone calls and onPause, and restarted
 * afterwards. stopLiveVideo undoes what a playback start sets up: the power lock, the call
 * listener, the play timer and the player.
 */
package com.evberio.clm.ui.live.frament;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.PowerUtils;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.service.live.LiveMessageCallback;
import com.evberio.clm.service.live.LiveRoomMessageManager;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.service.live.entity.LiveMessageBody;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.live.LiveChatWindow;
import com.evberio.clm.ui.live.LiveNetworkStatusHelper;
import com.evberio.clm.ui.live.LivePlayerTimeHandler;
import com.evberio.clm.ui.live.adapter.LiveMessageListRecyclerAdapter;
import com.evberio.clm.ui.live.like.HeartLayout;
import com.evberio.clm.ui.live.view.LiveDisableLayout;
import com.evberio.clm.ui.live.view.LiveLecturerLayout;
import com.evberio.clm.ui.live.view.LiveLoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LivePlayerFragment extends AbstractLiveFragment implements View.OnClickListener, LiveMessageCallback {
    private static final int MAX_MESSAGE_COUNT = 26;
    /**
     * Seven star drawables handed to mLikeView in setupBottomControlView for its like animation.
     */
    private static final int[] LIKE_DRAWABLES = {R.drawable.ic_live_star_1, R.drawable.ic_live_star_2,
            R.drawable.ic_live_star_3, R.drawable.ic_live_star_4, R.drawable.ic_live_star_5,
            R.drawable.ic_live_star_6, R.drawable.ic_live_star_7};
    private static final String TAG = "LivePlayerFragment";
    View mBackgroundView;
    ViewGroup mBottomControlView;
    private HeartLayout mLikeView;

    private LiveChatWindow mLiveChatWindow;
    private ImageView mLiveComment;
    private ImageView mLiveDetail;
    private LiveDisableLayout mLiveDisableLayout;
    private LiveLecturerLayout mLiveLecturerLayout;
    private ImageView mLiveLike;
    private LiveLoadingLayout mLiveLoadingLayout;
    RelativeLayout mLiveMessageArea;
    private LiveMessageListRecyclerAdapter mLiveMessageListAdapter;
    private LiveNetworkStatusHelper mLiveNetworkStatusHelper;
    /**
     * Backing list shared with the recycler adapter; it is changed in place and the adapter
     * notified, so it must not be swapped for a new list.
     */
    private List<LiveMessage> mMessageList = new ArrayList<>();
    private TextView mLiveOnlineCount;
    LivePlayerTimeHandler mLivePlayerTimeHandler;
    LiveRoomMessageManager mLiveRoomMessageManager;
    QDVideoView mLiveVideoView;
    private User mLoginUser;
    /**
     * Set only when onPause stops a playing stream, so that onResume knows to reload it.
     */
    private boolean mPausePlayer;
    /**
     * Stops playback during a call and restarts it afterwards; states follow TelephonyManager (0
     * idle, 1 ringing, 2 off-hook). On idle only a stream this listener stopped is resumed, so a
     * stream stopped for another reason stays stopped.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case 0:
                    if (mPhoneCallPause) {
                        resumeLiveVideo();
                        mPhoneCallPause = false;
                    }
                    break;
                case 1:
                case 2:
                    // Skipped once the fragment is destroyed, so a late call event does not reach
                    // the player views.
                    if (!isPlayerNoDisplay() && mLiveVideoView.isPlaying()) {
                        mLiveVideoView.stopPlayback();
                        mPhoneCallPause = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    PowerUtils mPowerUtils;
    /**
     * True only between a call stopping the stream and the phone returning to idle.
     */
    boolean mPhoneCallPause;
    private RecyclerView mRecyclerLiveMessageListView;

    private TelephonyManager mTelephonyManager;

    /**
     * Puts the civilized-tips notice at the top of the chat list, but only when the list is empty,
     * so binding the view again does not add it twice.
     */
    private void addLiveCivilizedTipsMessage() {
        if (mMessageList.isEmpty()) {
            LiveMessage liveMessage = new LiveMessage();
            liveMessage.setMessageType(0);
            LiveMessageBody liveMessageBody = new LiveMessageBody();
            liveMessageBody.setContext(getString(R.string.live_civilized_tips));
            liveMessage.setBodyContext(liveMessageBody);
            mMessageList.add(0, liveMessage);
        }
    }

    /**
     * Sets the message area's bottom margin in pixels; requestLayout makes the new margin take
     * effect. The cast assumes the area sits in a RelativeLayout.
     */
    final void adjustMessageMarginBottom(int value) {
        Log.i(TAG, "Adjust message area margin bottom. margin value:" + value);
        ((RelativeLayout.LayoutParams) mLiveMessageArea.getLayoutParams()).bottomMargin = value;
        mLiveMessageArea.requestLayout();
    }

    /**
     * Reacts to the room disabling the live: it tells the proxy, tears down playback, shows the
     * disabled screen and closes the chat window.
     */
    private void disableLive() {
        mLiveProxy.disableLive();
        stopLiveVideo();
        showDisableLiveState();
        hideLiveChat();
    }

    /**
     * Creates the chat window once, on first use. Its listeners hide the bottom controls while it
     * shows, restore a 20dp message margin on dismiss and send typed text to the room as type 20.
     */
    private void ensureLiveChatWindow() {
        if (mLiveChatWindow == null) {
            mLiveChatWindow = new LiveChatWindow(getContext());
            mLiveChatWindow.setChatWindowListener(new LiveChatWindow.LiveChatListener() {
                // After a resize, sets the controls' visibility again from whether the window is
                // currently showing.
                public void onSizeChange(int width, int height) { if (mLiveChatWindow.isShowing()) onShowChatWindow(); else onDismissChatWindow(); }
                public void onShowChatWindow() {
                    mBottomControlView.setVisibility(View.INVISIBLE);
                }

                public void onDismissChatWindow() {
                    mBottomControlView.setVisibility(View.VISIBLE);
                }
            });
            mLiveChatWindow.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                public void onDismiss(android.content.DialogInterface dialog) {
                    // Converts 20dp to pixels; at density 2.0 this gives 40px.
                    adjustMessageMarginBottom((int) (20.0F * getResources().getDisplayMetrics().density));
                }
            });
            mLiveChatWindow.setOnSendMessageListener(new com.evberio.clm.ui.live.view.LiveChatView.OnSendMessageListener() {
                public void onSendMessage(String content) {
                    mLiveRoomMessageManager.sendLiveMessage(20, content);
                }
            });
        }
    }

    /**
     * Joins through both mLiveBiz and the message manager. The manager is created only once, so
     * re-entering from onHiddenChanged reuses it and does not register the callback a second time.
     */
    private void enterLiveRoom() {
        if (mLiveRoomMessageManager == null) {
            mLiveRoomMessageManager = new LiveRoomMessageManager(getLive().id, getLive().serialNo);
            mLiveRoomMessageManager.setLiveMessageCallback(this);
        }

        mLiveBiz.enterLiveRoom(getLive().id, null);
        mLiveRoomMessageManager.enterLiveRoom();
    }

    /**
     * Leaves the room and stops playback; native_profileEnd closes the profiling begun in
     * setupVideoView.
     */
    private void exitLive() {
        exitLiveRoom();
        stopLiveVideo();

        IjkMediaPlayer.native_profileEnd();
    }

    private void exitLiveRoom() {
        // getPlayerTime stops the play timer and returns its count, which is sent with the exit
        // call.
        mLiveBiz.exitLiveRoom(getLive().id, getPlayerTime(), null);
        mLiveRoomMessageManager.exitLiveRoom();
    }

    private void hideDisableLiveState() {
        enableShare();
        mLiveDisableLayout.setVisibility(View.GONE);
    }

    final void hideInteractionView() {
        mLiveMessageArea.setVisibility(View.GONE);
        mBottomControlView.setVisibility(View.INVISIBLE);
        mLiveOnlineCount.setVisibility(View.GONE);
        mLiveLecturerLayout.setVisibility(View.GONE);
    }

    final void hideLiveChat() {
        ensureLiveChatWindow();
        mLiveChatWindow.dismiss();
    }

    final void hideLiveLoadingView() {
        mBackgroundView.setVisibility(View.GONE);
        mLiveLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * True once isFragmentDestroy reports this fragment; the player and message callbacks check it
     * before touching views.
     */
    final boolean isPlayerNoDisplay() {
        return isFragmentDestroy(this);
    }

    /**
     * Draws a heart locally at once and sends a type 30 message with fixed text; updateLike skips
     * likes that carry this user's id, so this user's heart is not drawn twice.
     */
    private void likeLecturer() {
        mLikeView.addHeart();
        mLiveRoomMessageManager.sendLiveMessage(30, "点赞老师");
    }

    /**
     * Start path shared by first play and reloads: it shows the background, listens for call
     * state, then points the player at rtmpGetUrl and starts it. Loading stays on screen until the
     * info listener sees rendering start.
     */
    private void loadLiveVideo() {
        mBackgroundView.setVisibility(View.VISIBLE);
        registerPhoneStateListener();
        mLiveVideoView.setVideoPath(getLive().rtmpGetUrl);
        mLiveVideoView.start();
    }

    /**
     * Restarts only a stream that onPause stopped; the path is set again before start.
     */
    private void maybeResumeLivePlayer() {
        if (mPausePlayer) {
            mLiveVideoView.setVideoPath(getLive().rtmpGetUrl);
            mLiveVideoView.start();
            mPausePlayer = false;
        }

    }

    /**
     * First play uses the loading hint, while resumeLiveVideo uses the reloading hint; both go
     * through loadLiveVideo.
     */
    private void playLiveVideo() {
        showLiveLoadingView(R.string.live_loading_hint);
        loadLiveVideo();
    }

    /**
     * Reverse of disableLive: it tells the proxy, hides the disabled screen and reloads the
     * stream.
     */
    private void recoveryLive() {
        mLiveProxy.recoveryLive();
        hideDisableLiveState();
        resumeLiveVideo();
    }

    private void registerPhoneStateListener() {
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unregisterPhoneStatusListener() {
        mTelephonyManager.listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Drops one oldest message only when the list already holds more than 26. With 27 entries, one
     * is removed and the new one added, so the list stays at 27.
     */
    private void removeOldMessage() {
        if (mMessageList.size() > 26) {
            mMessageList.remove(0);
        }

    }

    final void resumeLiveVideo() {
        showLiveLoadingView(R.string.live_reloading_hint);
        loadLiveVideo();
    }

    private void setOnlineCount(long value) {
        mLiveOnlineCount.setText(getResources().getString(R.string.live_online_count, value));
    }

    private void setupBottomControlView(View view) {
        mBottomControlView = (ViewGroup) view.findViewById(R.id.live_player_control_view);
        mLiveLike = (ImageView) view.findViewById(R.id.live_player_like);
        mLiveDetail = (ImageView) view.findViewById(R.id.live_player_detail);
        mLiveComment = (ImageView) view.findViewById(R.id.live_player_comment);

        // 点赞效果
        mLikeView = (HeartLayout) view.findViewById(R.id.like_layout);
        mLikeView.setHeartDrawables(LIKE_DRAWABLES);

        //事件
        mLiveDetail.setOnClickListener(this);
        mLiveLike.setOnClickListener(this);
        mLiveComment.setOnClickListener(this);
    }

    private void setupDisable(View view) {
        mLiveDisableLayout = (LiveDisableLayout) view.findViewById(R.id.live_disable_layout);
    }

    private void setupLecturerView(View view) {
        mLiveLecturerLayout = (LiveLecturerLayout) view.findViewById(R.id.lecturer_layout);
        mLiveLecturerLayout.setLiveLecturer(getLive());
    }

    private void setupLiveLoading(View view) {
        mLiveLoadingLayout = (LiveLoadingLayout) view.findViewById(R.id.live_loading);
        mLiveLoadingLayout.setOnReloadListener(new View.OnClickListener() {
            public void onClick(View v) {
                resumeLiveVideo();
            }
        });
    }

    /**
     * Stacking from the end keeps the newest messages at the bottom. The list is sized to two
     * thirds of the screen width, dividing first: 1000px gives 1000/3 = 333, times 2 = 666px. The
     * tips message is added before the adapter is built over the same list.
     */
    private void setupMessageList(View view) {
        mLiveMessageArea = (RelativeLayout) view.findViewById(R.id.live_message_area);
        mRecyclerLiveMessageListView = (RecyclerView) view.findViewById(R.id.message_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerLiveMessageListView.setLayoutManager(linearLayoutManager);
        mRecyclerLiveMessageListView.getLayoutParams().width = getResources().
                getDisplayMetrics().widthPixels / 3 * 2;
        addLiveCivilizedTipsMessage();
        mLiveMessageListAdapter = new LiveMessageListRecyclerAdapter(getContext(), mMessageList);
        mRecyclerLiveMessageListView.setAdapter(mLiveMessageListAdapter);
    }

    private void setupOnlineCountView(View view) {
        mLiveOnlineCount = (TextView) view.findViewById(R.id.live_online_count);
        setOnlineCount(getLive().onlineWatch);
    }

    /**
     * Loads the native player libraries and begins profiling before the view is used. The error
     * and info listeners then drive the loading, failed and playing screens.
     */
    private void setupVideoView(View view) {
        mLiveVideoView = (QDVideoView) view.findViewById(R.id.live_video);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mLiveVideoView.setRender(1);
        mLiveVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Errors arriving after destruction are ignored, so no view is touched.
                if (!isPlayerNoDisplay()) {
                    showLiveFailView(what, extra);
                }
                return true;
            }
        });
        mLiveVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
                if (!isPlayerNoDisplay()) {
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            showLiveLoadingView(R.string.video_buffer_message);
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            hideLiveLoadingView();
                            break;
                        // The first video or audio frame ends loading: the interaction views
                        // appear, a power lock is taken under TAG and the play timer starts.
                        // stopLiveVideo and onPause release the lock.
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:

                            hideLiveLoadingView();
                            showInteractionView();

                            mPowerUtils.acquire(TAG);

                            mLivePlayerTimeHandler.startCountTime();
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Turns sharing off, hides the interaction views and replaces the loading layout with the
     * disable layout, filled from the current live.
     */
    final void showDisableLiveState() {
        disableShare();
        hideInteractionView();
        mBackgroundView.setVisibility(View.VISIBLE);
        mLiveLoadingLayout.setVisibility(View.GONE);
        mLiveDisableLayout.setVisibility(View.VISIBLE);
        mLiveDisableLayout.setDisableLive(getLive());
    }

    final void showInteractionView() {
        mLiveMessageArea.setVisibility(View.VISIBLE);
        mBottomControlView.setVisibility(View.VISIBLE);
        mLiveOnlineCount.setVisibility(View.VISIBLE);
        mLiveLecturerLayout.setVisibility(View.VISIBLE);
    }

    private void showLiveChat() {
        ensureLiveChatWindow();
        mLiveChatWindow.show();
    }

    /**
     * Picks the failure text by checking what first, then extra, and falls back to the generic
     * load-failure text. For what=1, extra=-110 the timeout text is shown; for what=100 the
     * server-died text is used whatever extra is.
     */
    final void showLiveFailView(int what, int extra) {
        int resId;
        if (what == 100) {
            resId = R.string.media_error_server_died;
        } else if (extra == -1007) {
            resId = R.string.media_error_malformed;
        } else if (extra == -1010) {
            resId = R.string.media_error_unsupported;
        } else if (extra == -110) {
            resId = R.string.media_error_timeout;
        } else if (extra == 1) {
            resId = R.string.media_error_unknown;
        } else {
            resId = R.string.live_load_fail_text;
        }

        mLiveLoadingLayout.showFailed(getResources().getString(resId));
    }

    final void showLiveLoadingView(int hintValue) {
        mLiveLoadingLayout.showLoading(getResources().getString(hintValue));
    }

    /**
     * Releases the power lock, stops listening for calls, stops the play timer, and then stops and
     * releases the player.
     */
    final void stopLiveVideo() {
        mPowerUtils.release();
        unregisterPhoneStatusListener();
        mLivePlayerTimeHandler.stopCountTime();
        mLiveVideoView.stopPlayback();
        mLiveVideoView.release(true);
    }

    /**
     * Adds a heart only for likes from other users, because likeLecturer has already drawn this
     * user's own heart.
     */
    private void updateLike(LiveMessageBody liveMessageBody) {
        if (mLoginUser.getUserId() != liveMessageBody.getUserId()) {
            mLikeView.addHeart();
        }
    }

    /**
     * Skips a message already in the list, as judged by List.contains with equals. Otherwise it
     * trims the oldest entry first, appends the new one, refreshes the whole adapter and scrolls
     * to the new last item.
     */
    private void updateMessageList(LiveMessage liveMessage) {
        if (!mMessageList.contains(liveMessage)) {
            removeOldMessage();

            mMessageList.add(liveMessage);
            mLiveMessageListAdapter.notifyDataSetChanged();
            mRecyclerLiveMessageListView.smoothScrollToPosition(mMessageList.size() - 1);
        }
    }

    /**
     * Reads onlineUserNum from a map body; the value must be a Double and is truncated, so 12.0
     * becomes 12. Bodies that are not maps are ignored.
     */
    private void updateOnlineCount(LiveMessageBody liveMessageBody) {
        Object object = liveMessageBody.getContext();
        if (object instanceof Map) {
            int onlineCount = ((Double) ((Map) object).get("onlineUserNum")).intValue();
            setOnlineCount(onlineCount);
        }
    }

    @Override
    protected long getPlayerTime() {
        return mLivePlayerTimeHandler.stopCountTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_player_comment:
                showLiveChat();
                break;

            case R.id.live_player_detail:
                showLiveDetail();
                break;

            case R.id.live_player_like:
                likeLecturer();
                break;
            default:
        }
    }

    /**
     * Creates the helpers that outlive the view: the power lock helper, the telephony service, the
     * network monitor (its callback reloads the stream or finishes the activity) and the logged-in
     * user used by updateLike.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPowerUtils = new PowerUtils(getContext());
        mTelephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        mLiveNetworkStatusHelper = new LiveNetworkStatusHelper(getActivity(), new com.evberio.clm.core.callback.Callback() {
            public void onCallback() {
                resumeLiveVideo();
            }

            public void onFinish() {
                getActivity().finish();
            }
        });
        mLoginUser = LoginUserUtils.getLoginUser(getActivity());
    }

    @Override
    public void onDestroy() {
        // Stops listening for calls and empties the shared chat list, so the adapter holds no
        // messages.
        super.onDestroy();
        Log.d(TAG, "onDestroy exit live room.");
        unregisterPhoneStatusListener();
        mMessageList.clear();
    }

    @Override
    public void onExitLive() {
        super.onExitLive();
        Log.i(TAG, "User exits live");
        exitLive();
    }

    /**
     * Re-enters the room each time the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean toHide) {
        super.onHiddenChanged(toHide);
        if (!toHide) {
            enterLiveRoom();
        }
    }

    @Override
    public void onLiveMessage(LiveMessage liveMessage) {
        if (!isPlayerNoDisplay()) {
            switch (liveMessage.getMessageType()) {
                case 10:
                case 15:
                case 20:
                    updateMessageList(liveMessage);
                    break;

                case 30:
                    updateLike(liveMessage.getBodyContext());
                    updateMessageList(liveMessage);
                    break;

                case 60:
                    updateOnlineCount(liveMessage.getBodyContext());
                    break;

                case 40:
                    Log.i(TAG, "The live broadcast has been disabled");
                    disableLive();
                    break;

                case 50:
                    recoveryLive();
                    break;

                case 80:
                    Log.i(TAG, "The live broadcast is over");
                    exitLive();
                    mLiveProxy.finishLive();
                    break;
                default:
            }
        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_player_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLikeView.clearAnimation();
        mLiveNetworkStatusHelper.unregisterNetworkMonitor();
        if (mLiveVideoView.isPlaying()) {
            mPausePlayer = true;
            mLiveVideoView.stopPlayback();
            mPowerUtils.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLiveNetworkStatusHelper.registerNetworkMonitor();
        maybeResumeLivePlayer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLivePlayerTimeHandler = new LivePlayerTimeHandler();
        mBackgroundView = view.findViewById(R.id.live_background);
        setupDisable(view);
        setupLiveLoading(view);
        setupOnlineCountView(view);
        setupVideoView(view);
        setupLecturerView(view);
        setupBottomControlView(view);

        setupMessageList(view);
        enterLiveRoom();
        // status 3: the live broadcast is disabled
        if (getLive().liveStatus == 3) {
            showDisableLiveState();
        } else {
            hideDisableLiveState();
            playLiveVideo();
        }
    }
}
