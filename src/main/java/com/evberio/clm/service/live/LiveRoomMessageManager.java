/*
 * Links one live room to the shared MessageClient. The constructor registers this object as
 * message and connection listener. enterLiveRoom announces the login user, and sendLiveMessage
 * wraps text in a LiveMessage sent as JSON. Incoming bodies are parsed back into LiveMessage
 * objects and handed to the callback. exitLiveRoom unregisters both listeners and clears the room
 * id, so reconnects no longer re-enter the room.
 */
package com.evberio.clm.service.live;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.service.live.entity.LiveMessageBody;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;

import app.messaging.ConnectionStateListener;
import app.messaging.MessageClient;
import app.messaging.MessageReceiveCallback;

import chat.ChatMessage;

import java.util.UUID;

public class LiveRoomMessageManager implements ConnectionStateListener,
                                            MessageReceiveCallback {
    private static final String TAG = "LiveRoomMessageManager";

    /** 直播id */
    private long mLiveId;
    /** 房间号 */
    private String mRoomId;

    private Gson mGson;
    private LiveMessage mLiveMessage;
    private MessageClient mMessageClient;

    private LiveMessageCallback mLiveMessageCallback;

    private User mLoginUser;

    /**
     * A random UUID with its four hyphens removed, giving 32 hex characters; each send gets a
     * fresh message number.
     */
    private static String getMessageUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public LiveRoomMessageManager(long liveId, String roomId) {
        mLiveId = liveId;
        mRoomId = roomId;
        // Read once; every later enter and send uses this same user.
        mLoginUser = LoginUserUtils.getLoginUser(AppGlobalContext.getInstance()
                .get());
        mMessageClient = MessageClient.getInstance();
        mMessageClient.addMessageListener(this);
        mMessageClient.addConnectionListener(this);
        mGson = new Gson();
    }

    /**
     * Built on first send and reused, so the body's user name, user id and live id are fixed at
     * that point.
     */
    private void initSendMessage() {
        if (mLiveMessage == null) {
            mLiveMessage = new LiveMessage();
            LiveMessageBody body = new LiveMessageBody();
            body.setUserName(mLoginUser.getFullName());
            body.setUserId(mLoginUser.getUserId());
            body.setLiveId(mLiveId);

            mLiveMessage = new LiveMessage();
            mLiveMessage.setBodyContext(body);
        }
    }

    /** 进入直播间 */
    public void enterLiveRoom() {
        mMessageClient.sendTextTo(mRoomId, mLoginUser.getFullName(), "");
    }

    /** 离开直播间 */
    public void exitLiveRoom() {
        // Sent while mRoomId is still set; the room id is cleared only afterwards.
        mMessageClient.sendText(mRoomId);
        mMessageClient.removeConnectionListener(this);
        mMessageClient.removeMessageListener(this);
        mLiveMessageCallback = null;
        mRoomId = null;
    }

    @Override
    public void onConnectionState(int state) {
        // 连接成功后重新进入直播间
        if (state == 10
                && !TextUtils.isEmpty(mRoomId)) {
            // Skipped once exitLiveRoom has cleared mRoomId.
            enterLiveRoom();
        }
    }

    @Override
    public void onReceiveMessage(ChatMessage message) {
        try {
            LiveMessage liveMessage = mGson.fromJson(message.getBody(),
                    LiveMessage.class);
            // Gson returns null for an empty body, and this check drops such messages.
            if (mLiveMessageCallback != null && liveMessage != null) {
                mLiveMessageCallback.onLiveMessage(liveMessage);
            }
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Json syntax.", e);
        }
    }

    public void sendLiveMessage(int messageType, String msgContext) {
        initSendMessage();
        // The same type goes into the envelope and into the body's action field.
        mLiveMessage.setMessageType(messageType);
        mLiveMessage.setMessageNo(getMessageUUID());
        LiveMessageBody body = mLiveMessage.getBodyContext();
        body.setAction(messageType);
        body.setContext(msgContext);
        ChatMessage message = new ChatMessage();
        message.setFromUserId(String.valueOf(mLoginUser.getUserId()));
        message.setRoomId(mRoomId);
        // Serializes the reused object, so the message number and content are those set just
        // above.
        message.setBody(mGson.toJson(mLiveMessage));

        mMessageClient.sendMessage(message);
    }

    public void setLiveMessageCallback(LiveMessageCallback liveMessageCallback) {
        this.mLiveMessageCallback = liveMessageCallback;
    }

}
