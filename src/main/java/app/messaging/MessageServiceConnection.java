/*
 * Connects Android service binding to MessageClient. On connect it stores the service interface in
 * the client, registers the client's two Binder listeners, links the death recipient and replays
 * any stored sign-in. On disconnect it clears the stored interface.
 */
package app.messaging;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

final class MessageServiceConnection implements ServiceConnection {

    final MessageClient client;

    MessageServiceConnection(MessageClient client) {
        this.client = client;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Set before the calls below so that they use the new interface. If registration throws,
        // service stays set and the remaining steps are skipped.
        client.service = MessageServiceStub.asInterface(iBinder);
        try {
            client.service.registerConnectionListener(client.connectionListener);
            client.service.registerMessageListener(client.messageListener);
            // Listen service death.
            iBinder.linkToDeath(client.deathRecipient, 0);
            // A new service (first bind, or after its process died) has no sign-in: replay the
            // stored one.
            if (client.getUserInfo() != null) {
                client.service.login(client.getUserInfo());
            }
        } catch (RemoteException e) {
            Log.e("MessageClient", "Register message callback failed.", e);
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        // Client calls made after this do nothing until a service is set again.
        client.service = null;
    }
}
