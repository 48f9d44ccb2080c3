/*
 * Receiving side of the connection-listener Binder interface. onTransact decodes incoming
 * transactions and calls notifyConnectionState, which a subclass supplies. ConnectionListenerProxy
 * writes the same descriptor and code on the sending side.
 */
package app.messaging;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectionListenerStub extends Binder implements IConnectionListener {
    static final String DESCRIPTOR = "com.evberio.message.IConnectionListener";
    static final int TRANSACTION_notifyConnectionState = 1;

    public ConnectionListenerStub() {
        // Attaching itself under the descriptor lets a lookup by that descriptor in this process
        // return this object rather than a proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the standard descriptor query, so a peer can check which interface this
                // binder speaks.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_notifyConnectionState: {
                // Rejects a parcel whose interface token is not this descriptor before the state
                // is read.
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                this.notifyConnectionState(_arg0);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
