/*
 * Caller-side implementation of IMessageService. Each method obtains a data parcel and a reply
 * parcel, writes the interface token and its arguments in a fixed order, and makes a blocking
 * transaction using the matching code from MessageServiceStub. It then rethrows any exception the
 * service reported. Both parcels are recycled in finally, even when the transaction throws.
 * MessageServiceStub.asInterface creates this proxy when the service binder is not local.
 */
package app.messaging;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import account.Credentials;
import chat.ChatMessage;

final class MessageServiceProxy implements IMessageService {
    private IBinder remote;

    MessageServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public final void registerConnectionListener(IConnectionListener connectionListener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(MessageServiceStub.DESCRIPTOR);
            // Sends the listener's binder rather than the object. A null listener travels as a
            // null binder and reaches the service as null.
            _data.writeStrongBinder((((connectionListener != null)) ? (connectionListener.asBinder()) : (null)));
            // Flag 0 makes the call wait for the reply.
            remote.transact(MessageServiceStub.TRANSACTION_registerConnectionListener, _data, _reply, 0);
            // Rethrows an exception the service side wrote into the reply; after the stub's
            // writeNoException it just returns.
            _reply.readException();
        } finally {
            // Both parcels go back to the shared pool here and must not be used afterwards.
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void registerMessageListener(IMessageReceiveListener receiveListener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(MessageServiceStub.DESCRIPTOR);
            // Same binder handling as for the connection listener. The service side wraps a remote
            // binder in MessageReceiveListenerProxy.
            _data.writeStrongBinder((((receiveListener != null)) ? (receiveListener.asBinder()) : (null)));
            remote.transact(MessageServiceStub.TRANSACTION_registerMessageListener, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void sendText(String payload) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(MessageServiceStub.DESCRIPTOR);
            _data.writeString(payload);
            remote.transact(MessageServiceStub.TRANSACTION_sendText, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void sendTextTo(String uri, String payload, String taskId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(MessageServiceStub.DESCRIPTOR);
            // The three strings must be written in the order the stub reads them: uri, payload,
            // then taskId. A null string is written and read back as null.
            _data.writeString(uri);
            _data.writeString(payload);
            _data.writeString(taskId);
            remote.transact(MessageServiceStub.TRANSACTION_sendTextTo, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void login(Credentials credentials) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(MessageServiceStub.DESCRIPTOR);
            // Marker 1 followed by the credentials' parcel form, or 0 alone for null. This matches
            // the marker check in the stub's login case.
            if (credentials != null) {
                _data.writeInt(1);
                credentials.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(MessageServiceStub.TRANSACTION_login, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void sendMessage(ChatMessage message) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(MessageServiceStub.DESCRIPTOR);
            // Same nullable encoding as login, read back with ChatMessage.CREATOR on the service
            // side.
            if (message != null) {
                _data.writeInt(1);
                message.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(MessageServiceStub.TRANSACTION_sendMessage, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void disconnect() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(MessageServiceStub.DESCRIPTOR);
            // No arguments, so only the interface token is sent.
            remote.transact(MessageServiceStub.TRANSACTION_disconnect, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
