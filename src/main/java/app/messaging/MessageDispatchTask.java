/*
 * Holds one callback and one chat message so that MessageClient can post the delivery to the
 * main-thread handler; run hands the message to the callback there.
 */
package app.messaging;

import chat.ChatMessage;

final class MessageDispatchTask implements Runnable {
    final MessageClient client;
    final MessageReceiveCallback listener;
    final ChatMessage message;

    MessageDispatchTask(MessageClient client, MessageReceiveCallback listener, ChatMessage message) {
        this.client = client;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        listener.onReceiveMessage(message);
    }
}
