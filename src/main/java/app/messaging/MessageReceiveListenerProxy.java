/*
 * Caller side of the message-listener Binder interface. It writes a chat message into a parcel and
 * sends it one-way to a remote listener, whose stub reads it back.
 */
package app.messaging;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import chat.ChatMessage;

final class MessageReceiveListenerProxy implements IMessageReceiveListener {
    private IBinder remote;

    MessageReceiveListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public final void onMessageReceived(ChatMessage chatMessage) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(MessageReceiveListenerStub.DESCRIPTOR);
            // Nullable encoding: marker 1 followed by the message's own parcel form, or marker 0
            // alone for null.
            if (chatMessage != null) {
                _data.writeInt(1);
                chatMessage.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // One-way with no reply parcel, so the caller does not wait for the listener.
            remote.transact(MessageReceiveListenerStub.TRANSACTION_onMessageReceived, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }
}
