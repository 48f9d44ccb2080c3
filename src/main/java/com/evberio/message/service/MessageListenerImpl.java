/*
 * Bridges group-chat messages from Smack into the app's binder callback. Each message from a
 * joined room is copied into a ChatMessage marked as ChatRoom text. It is then passed to whatever
 * IMessageReceiveListener the owning MessageServiceImpl holds at that moment.
 */
package com.evberio.message.service;

import android.os.RemoteException;

import app.messaging.IMessageReceiveListener;

import chat.ChatMessage;
import chat.ChatType;
import chat.ContentType;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

final class MessageListenerImpl implements MessageListener {

    MessageListenerImpl(MessageServiceImpl service) {
        this.service = service;
    }

    final MessageServiceImpl service;


    @Override
    public final void processMessage(Message message) {
        try {
            // The listener is read again for every message, so a later registerMessageListener
            // takes effect at once; with none registered the message is dropped.
            IMessageReceiveListener listener = this.service.listener;
            if (listener != null) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setTo(message.getTo());
                chatMessage.setFrom(message.getFrom());
                chatMessage.setBody(message.getBody());
                chatMessage.setChatType(ChatType.ChatRoom);
                chatMessage.setContentType(ContentType.Text);
                // A RemoteException from this call is swallowed, so the listener stays attached
                // for later messages.
                listener.onMessageReceived(chatMessage);
            }
        } catch (RemoteException e) {

        }
    }
}
