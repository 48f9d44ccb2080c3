/*
 * Holds one listener and one state so that MessageClient can post the callback to the main-thread
 * handler; run delivers it there.
 */
package app.messaging;

final class ConnectionStateTask implements Runnable {

    final MessageClient client;
    final ConnectionStateListener listener;
    final int state;

    ConnectionStateTask(MessageClient client, ConnectionStateListener listener, int state) {
        this.client = client;
        this.listener = listener;
        this.state = state;
    }

    public final void run() {
        listener.onConnectionState(state);
    }
}
