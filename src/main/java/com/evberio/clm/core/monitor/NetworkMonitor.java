/*
 * Tracks the device's connection type by listening for CONNECTIVITY_ACTION broadcasts and tells
 * registered INetworkChange listeners when the type moves between wifi, mobile and none.
 * startMonitor records the current type and registers the receiver. Each broadcast re-reads the
 * type through getNetworkType, and onNetworkTypeChanged notifies listeners only when the type
 * differs from mCurrentType. stopMonitor unregisters the receiver. Listeners stay in the list
 * across stop and start, so they need not register again.
 */
package com.evberio.clm.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局网络状态监听, 网络类型变化时通知所有注册的INetworkChange
 */
public class NetworkMonitor {

    private static final String TAG = NetworkMonitor.class.getSimpleName();

    /**
     * Internal type codes. Any connected network whose type is not mobile counts as TYPE_WIFI, as
     * getNetworkType shows.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;

    private final Context mContext;

    /**
     * Copy-on-write, so the loop in onNetworkTypeChanged walks a snapshot, and a listener may add
     * or remove listeners during its callback without a ConcurrentModificationException.
     */
    private final List<INetworkChange> mNetworkChanges = new CopyOnWriteArrayList<INetworkChange>();

    /**
     * Last known type, compared against each new reading. It starts as TYPE_NONE and is refreshed
     * by each startMonitor.
     */
    private int mCurrentType = TYPE_NONE;

    /**
     * Keeps startMonitor and stopMonitor from registering or unregistering the receiver twice.
     */
    private boolean mStarted;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onNetworkTypeChanged(getNetworkType());
            }
        }
    };

    public NetworkMonitor(Context context) {
        // Keeps the application context, so a long-lived registration does not hold on to an
        // activity. It falls back to the given context when there is no application context.
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }

    /**
     * Registers the CONNECTIVITY_ACTION receiver. The current type is taken first, so the sticky
     * broadcast delivered on registration does not notify anyone.
     */
    public synchronized void startMonitor() {
        if (mStarted) {
            return;
        }
        mCurrentType = getNetworkType();
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mStarted = true;
    }

    public synchronized void stopMonitor() {
        if (!mStarted) {
            return;
        }
        // Unregistering a receiver the system does not know throws IllegalArgumentException. That
        // case is logged, and the monitor still ends as stopped.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver not registered: " + e.getMessage());
        }
        mStarted = false;
    }

    public void addNetworkMonitor(INetworkChange networkChange) {
        // Duplicates are ignored, so each listener is called at most once per change.
        if (networkChange != null && !mNetworkChanges.contains(networkChange)) {
            mNetworkChanges.add(networkChange);
        }
    }

    public void removeNetworkMonitor(INetworkChange networkChange) {
        if (networkChange != null) {
            mNetworkChanges.remove(networkChange);
        }
    }

    /**
     * Listeners hear only real changes of type (wifi, mobile, none), on the main thread.
     */
    private void onNetworkTypeChanged(int type) {
        if (type == mCurrentType) {
            return;
        }
        mCurrentType = type;
        Log.i(TAG, "Network type changed: " + type);
        // For example, going from wifi to disconnected gives type 0, which falls to the default
        // branch and calls onNone on each listener.
        for (INetworkChange networkChange : mNetworkChanges) {
            switch (type) {
                case TYPE_WIFI:
                    networkChange.onWifi();
                    break;
                case TYPE_MOBILE:
                    networkChange.onMobile();
                    break;
                default:
                    networkChange.onNone();
                    break;
            }
        }
    }

    private int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A missing manager, no active network, or a network that is not yet connected all count
        // as TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }
}
