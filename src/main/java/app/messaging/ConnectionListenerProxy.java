/*
 * Caller side of the connection-listener Binder interface. It packs a state into a parcel and
 * sends it to a remote listener, whose stub unpacks it using the same descriptor and code.
 */
package app.messaging;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ConnectionListenerProxy implements IConnectionListener {
    private IBinder remote;

    ConnectionListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public final void notifyConnectionState(int state) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ConnectionListenerStub.DESCRIPTOR);
            _data.writeInt(state);
            // One-way with a null reply, so the call returns without waiting for the listener, and
            // no remote exception comes back.
            remote.transact(ConnectionListenerStub.TRANSACTION_notifyConnectionState, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }
}
