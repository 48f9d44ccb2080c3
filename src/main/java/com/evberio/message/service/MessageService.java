/*
 * Hosts the messaging binder in an Android service that can be started or bound. The static
 * helpers start, bind and stop it with the same explicit intent. onCreate sets up Smack's
 * alarm-driven server ping and creates the MessageServiceImpl, and onBind returns that one binder
 * to every client.
 */
package com.evberio.message.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;

public class MessageService extends Service {

    public MessageService() {
    }

    private IBinder binder;

    public static void start(Context context) {
        context.startService(buildIntent(context));
    }

    public static void bind(Context context, ServiceConnection serviceConnection) {
        // BIND_AUTO_CREATE creates the service when it is not running, so binding alone is enough
        // to run onCreate.
        context.bindService(buildIntent(context), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void stop(Context context) {
        context.stopService(buildIntent(context));
    }

    private static Intent buildIntent(Context context) {
        return new Intent(context, MessageService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServerPingWithAlarmManager.onCreate(getApplicationContext());
        // 初始化Binder
        binder = new MessageServiceImpl(this);
    }

    @Override
    public void onDestroy() {
        Log.d("MessageService", "Destroy message service,process id:" + android.os.Process.myPid());
        ServerPingWithAlarmManager.onDestroy();
        // Kills the process this service runs in, so the XMPP connection and all in-memory chat
        // state end with the service; the ping manager is shut down on the line before.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

}
