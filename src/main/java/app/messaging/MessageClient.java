/*
 * Process-wide client for the message service. init works out from the process name whether this
 * is the UI or the message process and builds the singleton. In the UI process the constructor
 * starts and binds MessageService, and MessageServiceConnection later fills in service. The send,
 * login and disconnect calls forward to service while it is set and do nothing otherwise.
 * Connection states and messages from the service arrive through the listener stubs and are posted
 * to the main thread, one task per registered listener.
 */
package app.messaging;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import account.Credentials;
import chat.ChatMessage;
import com.evberio.message.service.MessageService;

import java.util.ArrayList;
import java.util.List;

public final class MessageClient {
    /**
     * Stays null until init runs in the UI or message process; once set, later init calls keep it.
     */
    private static MessageClient instance;
    /**
     * Linked to the service binder on connect; when that process dies it clears service.
     */
    IBinder.DeathRecipient deathRecipient = new MessageServiceDeathRecipient(this);
    /**
     * Handed to the service in onServiceConnected; incoming states reach notifyConnectionState and
     * incoming messages reach dispatchMessage.
     */
    IConnectionListener connectionListener = new ConnectionListenerImpl(this);
    IMessageReceiveListener messageListener = new MessageReceiveListenerImpl(this);
    private Context context;
    private Handler handler;
    /**
     * Null until the service connects, and null again after a disconnect, a death or release.
     * Every forwarding method checks it and silently does nothing while it is null.
     */
    IMessageService service;
    /**
     * Both listener lists are created on first add and guarded by this object's monitor, because
     * adding, removing and iterating all happen in synchronized methods.
     */
    private List<ConnectionStateListener> connectionListeners;
    private List<MessageReceiveCallback> messageListeners;
    /**
     * Kept so that MessageServiceConnection can replay the sign-in whenever a service connects.
     */
    private Credentials userInfo;
    private ServiceConnection serviceConnection = new MessageServiceConnection(this);
    private ServerConfig callback;

    private MessageClient(Context context, ServerConfig callback) {
        // Uses the application context, so the singleton does not hold on to a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        // Main-looper handler, so listener callbacks posted here run on the main thread, not on
        // the thread that delivered them.
        this.handler = new Handler(Looper.getMainLooper());
        // Only the UI process starts and binds the service. In the message process the client
        // exists but is never bound, so service stays null there.
        if (ProcessFlags.isUiProcess()) {
            Log.d("MessageClient", "SDK ui process start. " + "-----Android SDK_INT:" + Build.VERSION.SDK_INT + "-----Model:" + Build.MODEL + "-----Manufacturer:" + Build.MANUFACTURER);
            MessageService.start(this.context);
            MessageService.bind(this.context, this.serviceConnection);
        }
        if (ProcessFlags.isMessageProcess()) Log.d("MessageClient", "SDK message process start.");
    }

    public static MessageClient getInstance() {
        return instance;
    }

    /**
     * Reads the process name declared for MessageService in the manifest, and returns an empty
     * string if the component is not found.
     */
    private static String getMessageServiceProcessName(Context context) {
        try {
            ComponentName componentName = new ComponentName(context, MessageService.class);
            return context.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA).processName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MessageClient", "find message service info fail.", e);
        }
        return "";
    }

    /**
     * Sets the process flags from the current process name and creates the singleton only in the
     * UI or message process. A second call leaves the first instance in place.
     */
    public static void init(Context context, ServerConfig callback) {
        final String packageName = context.getPackageName();
        final String processName;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        // Finds this pid among the running processes. If the list is null or empty, or does not
        // contain this pid, the name stays empty.
        if ((procInfos != null) && (procInfos.size() > 0)) {
            String str = "";
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    str = procInfo.processName;
                    break;
                }
            }
            processName = str;
        } else {
            processName = "";
        }
        // An app's default process is named after its package, so equality marks the UI process.
        ProcessFlags.setUiProcess(packageName.equals(processName));
        // Substring match, so any process whose name contains the service's declared process name
        // counts as the message process.
        ProcessFlags.setMessageProcess(processName.contains(getMessageServiceProcessName(context)));
        if (!ProcessFlags.isUiProcess() && !ProcessFlags.isMessageProcess()) return;
        Log.i("MessageClient", "Init message,current processName:" + processName);
        if (instance == null) {
            instance = new MessageClient(context, callback);
        }
    }

    /**
     * Posts one ConnectionStateTask per listener, so callbacks run later on the main thread in
     * registration order. Holding the monitor while posting stops add and remove from changing the
     * list during the loop.
     */
    synchronized void notifyConnectionState(int state) {
        if ((connectionListeners != null)) {
            for (ConnectionStateListener listener : connectionListeners) {
                handler.post(new ConnectionStateTask(this, listener, state));
            }
        }
    }

    /**
     * Same pattern for messages: one MessageDispatchTask per callback, posted to the main thread.
     * A callback removed after posting still receives a message that was already posted.
     */
    synchronized void dispatchMessage(ChatMessage message) {
        if ((messageListeners != null)) {
            for (MessageReceiveCallback listener : messageListeners) {
                handler.post(new MessageDispatchTask(this, listener, message));
            }
        }
    }

    /**
     * Add an {@link ConnectionStateListener} for receiving connection state callbacks. Multithread Support:
     * Thread-safe.
     */
    public final synchronized void addConnectionListener(ConnectionStateListener connectionStateListener) {
        // Null is ignored. The same listener added twice is called twice for each state.
        if (connectionStateListener != null) {
            if (connectionListeners == null) {
                connectionListeners = new ArrayList<>();
            }
            connectionListeners.add(connectionStateListener);
        }
    }

    /**
     * Add an {@link MessageReceiveCallback} for receiving the callback when there are messages. Multithread Support:
     * Thread-safe.
     */
    public final synchronized void addMessageListener(MessageReceiveCallback messageReceiveCallback) {
        if (messageReceiveCallback != null) {
            if (messageListeners == null) {
                messageListeners = new ArrayList<>();
            }
            messageListeners.add(messageReceiveCallback);
        }
    }

    /**
     * Fire-and-forget: with no bound service the text is dropped, and a RemoteException is only
     * logged.
     */
    public final void sendText(final String payload) {
        try {
            if (service != null) {
                service.sendText(payload);
            }
        } catch (RemoteException e) {
            Log.d("MessageClient", String.valueOf(e.getMessage()));
        }
    }

    public final void sendTextTo(final String uri, final String payload, final String taskId) {
        try {
            if (service != null) {
                service.sendTextTo(uri, payload, taskId);
            }
        } catch (RemoteException e) {
            Log.d("MessageClient", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Missing credentials or an empty username never reach the service; listeners get state 3
     * instead. Otherwise the credentials are stored before the service check, so if no service is
     * bound yet the sign-in is replayed on connect.
     */
    public final void login(final Credentials info) {
        if ((info == null) || (info.isUsernameEmpty())) {
            notifyConnectionState(3);
            return;
        }
        this.userInfo = info;
        try {
            if (service != null) {
                service.login(info);
            }
        } catch (RemoteException e) {
            Log.d("MessageClient", String.valueOf(e.getMessage()));
        }
    }

    public final void sendMessage(final ChatMessage message) {
        try {
            if (service != null) {
                service.sendMessage(message);
            }
        } catch (RemoteException e) {
            Log.d("MessageClient", String.valueOf(e.getMessage()));
        }
    }

    public final ServerConfig getCallback() {
        return callback;
    }

    /**
     * Remove specified {@link ConnectionStateListener} Multithread Support: Thread-safe.
     */
    public final synchronized void removeConnectionListener(ConnectionStateListener connectionStateListener) {
        if ((connectionStateListener != null) && (connectionListeners != null)) {
            // List.remove drops only the first equal entry, so a listener added twice needs two
            // removals.
            connectionListeners.remove(connectionStateListener);
        }
    }

    /**
     * Remove specified {@link MessageReceiveCallback} Multithread Support: Thread-safe.
     */
    public final synchronized void removeMessageListener(MessageReceiveCallback messageReceiveCallback) {
        // add never stores null, so a null argument simply finds no match.
        if (messageListeners != null) {
            messageListeners.remove(messageReceiveCallback);
        }
    }

    /**
     * Changes only the stored credentials that are replayed on connect; nothing is sent to the
     * service.
     */
    public final void setUserInfo(Credentials credentials) {
        this.userInfo = credentials;
    }

    /**
     * Disconnect from the message server.
     */
    public final void disconnect() {
        try {
            if (service != null) {
                service.disconnect();
            }
        } catch (RemoteException e) {
            Log.d("MessageClient", String.valueOf(e.getMessage()));
        }
    }

    public final Credentials getUserInfo() {
        return userInfo;
    }

    /**
     * Release client resources: disconnects, stops the message service and unbinds from it.
     */
    public final void release() {
        // disconnect must go through the still-bound service before stop and unbind. After this,
        // context is null, so release must run at most once.
        disconnect();
        MessageService.stop(context);
        context.unbindService(serviceConnection);
        service = null;
        context = null;
        this.userInfo = null;
    }
}
