/*
 * Service-side dispatcher for IMessageService. A subclass supplies the operations, and onTransact
 * turns each incoming parcel into a call on them. Each case checks the interface token, reads the
 * arguments in the order MessageServiceProxy writes them, and calls the method. It then writes the
 * no-exception marker that the proxy's readException consumes. asInterface gives callers either
 * this object directly, when it lives in their process, or a MessageServiceProxy around a remote
 * binder.
 */
package app.messaging;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import account.Credentials;
import chat.ChatMessage;

public abstract class MessageServiceStub extends Binder implements IMessageService {
    static final String DESCRIPTOR = "com.evberio.message.IMessageService";
    /**
     * Each code pairs a proxy method with its case below. The codes only need to be distinct and
     * shared by both sides, and both sides refer to these constants.
     */
    static final int TRANSACTION_login = 1;
    static final int TRANSACTION_disconnect = 2;
    static final int TRANSACTION_registerConnectionListener = 3;
    static final int TRANSACTION_sendTextTo = 4;
    static final int TRANSACTION_sendText = 5;
    static final int TRANSACTION_sendMessage = 6;
    static final int TRANSACTION_registerMessageListener = 7;

    public MessageServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. queryLocalInterface finds this stub when the binder was created in
     * the caller's process, because the constructor attached it under the descriptor; calls then
     * skip parceling. Otherwise a proxy wraps the binder.
     */
    public static IMessageService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null)) && (iin instanceof IMessageService)) {
            return (IMessageService) iin;
        }
        return new MessageServiceProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_login: {
                // enforceInterface throws when the token is not this descriptor, so a parcel meant
                // for another interface never reaches login.
                data.enforceInterface(DESCRIPTOR);
                Credentials _arg0;
                // Nonzero marker means credentials follow; zero passes null to login.
                if ((0) != data.readInt()) {
                    _arg0 = Credentials.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.login(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_disconnect: {
                data.enforceInterface(DESCRIPTOR);
                this.disconnect();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerConnectionListener: {
                data.enforceInterface(DESCRIPTOR);
                android.os.IBinder _arg0;
                _arg0 = data.readStrongBinder();
                IConnectionListener _arg0_ = null;
                if (_arg0 != null) {
                    // Same lookup as asInterface. A listener from this process is used directly,
                    // and a remote one is wrapped in ConnectionListenerProxy, whose calls are
                    // one-way.
                    IInterface iin = _arg0.queryLocalInterface(ConnectionListenerStub.DESCRIPTOR);
                    _arg0_ = ((iin != null) && (iin instanceof IConnectionListener)) ? (IConnectionListener) iin : new ConnectionListenerProxy(_arg0);
                }
                this.registerConnectionListener(_arg0_);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendTextTo: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                // Reads uri, payload and taskId in the order the proxy wrote them.
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                this.sendTextTo(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendText: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                this.sendText(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendMessage: {
                data.enforceInterface(DESCRIPTOR);
                ChatMessage _arg0;
                if ((0) != data.readInt()) {
                    _arg0 = ChatMessage.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.sendMessage(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerMessageListener: {
                data.enforceInterface(DESCRIPTOR);
                android.os.IBinder _arg0;
                _arg0 = data.readStrongBinder();
                IMessageReceiveListener _arg0_ = null;
                if (_arg0 != null) {
                    IInterface iin = _arg0.queryLocalInterface(MessageReceiveListenerStub.DESCRIPTOR);
                    _arg0_ = ((iin != null) && (iin instanceof IMessageReceiveListener)) ? (IMessageReceiveListener) iin : new MessageReceiveListenerProxy(_arg0);
                }
                this.registerMessageListener(_arg0_);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
