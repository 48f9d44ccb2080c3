/*
 * Binder interface through which the service delivers each received chat message to a client.
 */
package app.messaging;

import android.os.IInterface;
import android.os.RemoteException;

import chat.ChatMessage;

public interface IMessageReceiveListener extends IInterface {
    void onMessageReceived(ChatMessage chatMessage) throws RemoteException;
}
