/*
 * Clears MessageClient's service reference when the service's process dies, so later client calls
 * do nothing rather than throw.
 */
package app.messaging;

import android.os.IBinder;
import android.util.Log;

final class MessageServiceDeathRecipient implements IBinder.DeathRecipient {
    final MessageClient client;

    MessageServiceDeathRecipient(MessageClient client) {
        this.client = client;
    }

    @Override
    public final void binderDied() {
        Log.e("MessageClient", "Message service process kill.");
        // Nothing to unlink if the reference is already cleared, for example by
        // onServiceDisconnected.
        if (client.service == null) return;
        client.service.asBinder().unlinkToDeath(this, 0);
        client.service = null;
    }
}
