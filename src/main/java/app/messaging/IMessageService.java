/*
 * Binder interface of the message service, through which clients register state and message
 * listeners, sign in, send text or chat messages, and disconnect. MessageServiceProxy implements
 * it for callers, and MessageServiceStub decodes it on the service side.
 */
package app.messaging;

import android.os.IInterface;
import android.os.RemoteException;

import account.Credentials;
import chat.ChatMessage;

public interface IMessageService extends IInterface {
    void registerConnectionListener(IConnectionListener connectionListener) throws RemoteException;

    void registerMessageListener(IMessageReceiveListener receiveListener) throws RemoteException;

    void sendText(String payload) throws RemoteException;

    void sendTextTo(String uri, String payload, String taskId) throws RemoteException;

    void login(Credentials credentials) throws RemoteException;

    void sendMessage(ChatMessage message) throws RemoteException;

    void disconnect() throws RemoteException;
}
