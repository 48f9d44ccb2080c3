/*
 * Receives chat messages over Binder and passes each one to its MessageClient, which posts it to
 * every registered callback.
 */
package app.messaging;

import chat.ChatMessage;

final class MessageReceiveListenerImpl extends MessageReceiveListenerStub {
    final MessageClient client;

    MessageReceiveListenerImpl(MessageClient client) {
        this.client = client;
    }

    @Override
    public final void onMessageReceived(ChatMessage message) {
        client.dispatchMessage(message);
    }
}
