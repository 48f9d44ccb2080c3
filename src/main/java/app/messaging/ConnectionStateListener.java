package app.messaging;

/**
 * Implement {@link #onConnectionState(int)} for receiving callbacks from {@link IMessageService}
 */
public interface ConnectionStateListener {

    /**
     * Called on the main thread, once per registered listener for every state change.
     */
    void onConnectionState(int state);

}
