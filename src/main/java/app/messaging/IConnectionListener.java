/*
 * Binder interface through which the service reports an integer connection state.
 */
package app.messaging;

import android.os.IInterface;
import android.os.RemoteException;

public interface IConnectionListener extends IInterface {
    void notifyConnectionState(int state) throws RemoteException;
}
