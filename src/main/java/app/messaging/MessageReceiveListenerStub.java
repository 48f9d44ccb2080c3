/*
 * Receiving side of the message-listener Binder interface. onTransact decodes incoming
 * transactions and calls onMessageReceived, which a subclass supplies.
 */
package app.messaging;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import chat.ChatMessage;

public abstract class MessageReceiveListenerStub extends Binder implements IMessageReceiveListener {
    static final String DESCRIPTOR = "com.evberio.message.IMessageReceiveListener";
    static final int TRANSACTION_onMessageReceived = 1;

    public MessageReceiveListenerStub() {
        // Attaching under the descriptor lets a lookup in this process find this object directly.
        this.attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onMessageReceived: {
                // Rejects a parcel whose interface token is not this descriptor before anything
                // else is read.
                data.enforceInterface(DESCRIPTOR);
                ChatMessage _arg0;
                // Reads the marker the proxy wrote. A nonzero value means a message follows and is
                // rebuilt through its CREATOR; zero gives null, which is passed on unchanged.
                if ((0) != data.readInt()) {
                    _arg0 = ChatMessage.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onMessageReceived(_arg0);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
