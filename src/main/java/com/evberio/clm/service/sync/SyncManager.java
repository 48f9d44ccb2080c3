/*
 * Starts SyncPlayRecordsService only when an active network connection exists, and otherwise just
 * logs that there is none. A single eager instance is shared through getInstance, and it keeps no
 * state between calls.
 */
package com.evberio.clm.service.sync;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class SyncManager {
    private static final String TAG = SyncManager.class.getSimpleName();

    private static SyncManager sInstance = new SyncManager();

    private SyncManager() {

    }

    public static SyncManager getInstance() {
        return sInstance;
    }

    private void startSyncService(Context context) {
        Intent i = new Intent(context, SyncPlayRecordsService.class);
        context.startService(i);
    }

    public void syncData(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE
                );
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo can return null when no network is active, so the null check comes
        // before isConnected.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            String name = activeNetwork.getTypeName();
            Log.d(TAG, "Network connection current name:" + name);
            startSyncService(context);
        } else {
            Log.d(TAG, "No network connection.");
        }
    }
}
