/*
 * Receives connection states arriving over Binder and hands each one to its MessageClient, which
 * passes it on to the registered listeners.
 */
package app.messaging;

final class ConnectionListenerImpl extends ConnectionListenerStub {
    final MessageClient client;

    ConnectionListenerImpl(MessageClient client) {
        this.client = client;
    }

    @Override
    public final void notifyConnectionState(int state) {
        client.notifyConnectionState(state);
    }
}
