package app.messaging;

import chat.ChatMessage;

/**
 * Implement {@link #onReceiveMessage(chat.ChatMessage)} for receiving callbacks from {@link
 * IMessageService}
 */
public interface MessageReceiveCallback {
    /**
     * Called on the main thread; chatMessage may be null if the service sent null.
     */
    void onReceiveMessage(ChatMessage chatMessage);
}
