/*
 * Implements the messaging binder on top of Smack. Login, logout and connection-status listening
 * go to the MessageConnectionManager singleton. Room operations map a room id through
 * ConferenceJids to a room JID and act on that room's MultiUserChat for the manager's current
 * connection. Joining a room attaches one shared MessageListenerImpl, which forwards incoming room
 * messages to the listener stored by registerMessageListener.
 */
package com.evberio.message.service;

import android.content.Context;
import android.util.Log;

import account.Credentials;
import app.messaging.IConnectionListener;
import app.messaging.IMessageReceiveListener;
import app.messaging.MessageServiceStub;
import chat.ChatMessage;
import message.ConferenceJids;
import message.MessageConnectionManager;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public final class MessageServiceImpl extends MessageServiceStub {

    private MessageConnectionManager chatManager;

    private WeakReference<Context> contextRef;

    MessageServiceImpl(Context context) {
        this.contextRef = new WeakReference<>(context);
        chatManager = MessageConnectionManager.getInstance(context);
        // 添加多人聊天管理器支持
        try {
            // Class.forName initializes the class, so MultiUserChatManager's static initializer
            // has run before any room is used; failure is only logged.
            Class.forName(MultiUserChatManager.class.getName());
        } catch (ClassNotFoundException e) {
            Log.e("MessageServiceImpl", "Class not found.", e);
        }
    }

    /**
     * 多人聊天管理器
     */
    private MultiUserChatManager getMultiUserChatManager() {
        // Looked up on every call, so the manager always belongs to whatever connection
        // chatManager holds now.
        XMPPConnection connection = chatManager.getConnection();
        return MultiUserChatManager.getInstanceFor(connection);
    }

    /**
     * 断开连接
     */
    @Override
    public final void disconnect() {
        this.chatManager.logout();
    }

    /**
     * 注册连接状态监听器
     */
    @Override
    public final void registerConnectionListener(IConnectionListener listener) {
        chatManager.setStatusListener(listener);
    }


    /**
     * 注册消息监听
     */
    @Override
    public final void registerMessageListener(IMessageReceiveListener listener) {
        // Only one receive listener is kept; a second registration replaces the first, and null
        // stops delivery.
        this.listener = listener;
    }

    /**
     * 退出聊天室
     */
    @Override
    public final void sendText(String to) {
        try {
            // Leaves the room: the id becomes a room JID and the matching MultiUserChat leaves it.
            // A missing connection is logged and not reported to the caller.
            String roomJid = ConferenceJids.toConferenceJid(to);
            MultiUserChat chat = getMultiUserChatManager().getMultiUserChat(roomJid);
            chat.leave();
        } catch (SmackException.NotConnectedException e) {
            Log.e("MessageServiceImpl", String.format("Message cannot connection to server,roomId:%s", to), e);
        }
    }


    /**
     * 加入聊天室
     */
    @Override
    public final void sendTextTo(String to, String subject, String body) {
        try {
            String roomJid = ConferenceJids.toConferenceJid(to);
            MultiUserChat chat = getMultiUserChatManager().getMultiUserChat(roomJid);
            // The one shared listener instance, which serves every joined room, is added before
            // join, so it is in place by the time the room starts delivering messages.
            chat.addMessageListener(messageListener);
            DiscussionHistory history = new DiscussionHistory();
            // A history starting now means the server replays no earlier room messages on join.
            history.setSince(new Date());
            // Smack takes these as nickname, password, history and a reply timeout of 30000 ms (30
            // s); a failed or timed-out join is only logged.
            chat.join(subject, to, history, 30000L);
        } catch (SmackException | XMPPException.XMPPErrorException e) {
            Log.e("MessageServiceImpl", String.format("Join room failed, roomId:%s", to), e);
        }
    }

    /**
     * 登录
     */
    @Override
    public final void login(Credentials user) {
        chatManager.login(user);
    }

    @Override
    public final void sendMessage(ChatMessage message) {
        // Body, from and to are copied as given into a plain Smack Message for the room's
        // MultiUserChat; a missing connection is logged and the message is dropped.
        String roomJid = ConferenceJids.toConferenceJid(message.getTo());
        MultiUserChat chat = getMultiUserChatManager().getMultiUserChat(roomJid);
        Message msg = new Message();
        msg.setBody(message.getBody());
        msg.setFrom(message.getFrom());
        msg.setTo(message.getTo());
        try {
            chat.sendMessage(msg);
        } catch (SmackException.NotConnectedException e) {
            Log.e("MessageServiceImpl", "Send multiUser message failed.", e);
        }
    }

    /**
     * 群消息监听器
     */
    private MessageListener messageListener = new MessageListenerImpl(this);

    /**
     * Null until registerMessageListener runs; read by MessageListenerImpl for each incoming room
     * message.
     */
    IMessageReceiveListener listener;

}
