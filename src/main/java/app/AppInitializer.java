/*
 * Brings up the app's shared services once and exposes them through a single AppComponent
 * instance. init builds the instance, and getInstance fails until init has run. The constructor
 * sets up services in a fixed order. Global context, storage root, crash handling, networking,
 * photo cache, network monitor and the XMPP messaging client are set up in every process. Sharing,
 * push, logout tasks, image loading, uploads and browse records are set up only when the process
 * is the main one. release undoes the monitor, registry, push and messaging setup, then exits the
 * app.
 */
package app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;

import com.junlebao.clm.R;
import com.evberio.clm.ServerConstants;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.CrashHandler;
import com.evberio.clm.core.utils.LogUtil;
import com.evberio.clm.fileupload.FileUploadManager;
import com.evberio.clm.push.PushHelper;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.statistics.BrowseRecordHelp;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.download.DownloadTaskManager;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.networklib.NetworkManager;
import com.evberio.push.PushManager2;
import com.tencent.bugly.crashreport.CrashReport;

import app.cache.PhotoCacheManager;
import app.config.CustomConfig;
import app.messaging.MessageClient;
import app.messaging.ServerConfig;
import app.session.ExitLoginTask;
import app.session.ForcedLogoutTask;
import registry.Registry;

import java.util.List;

public final class AppInitializer implements AppComponent {

    /**
     * Set once by init and never reset, so later init calls reuse the first instance and its
     * context.
     */
    private static AppComponent instance;

    private Context context;

    private ServerConfig xmppConnection;

    private NetworkMonitor networkMonitor;

    private PushHelper pushHelper;

    private AppInitializer(Context context) {
        this.context = context;

        // The global context comes first because the helpers set up below may rely on it.
        AppGlobalContext.initialize(context);

        String appDirName = CustomConfig.getDirName(context);
        // The storage root must be set before the crash handler asks AppDirManager for its crash
        // directory a few lines below.
        AppDirManager.setRootDir(appDirName);
        LogUtil.setLogDegree(false);
        RequestUrlManager.setUseServerUrl("https://napp.example/app/");

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);
        crashHandler.setCrashDir(AppDirManager.getCrashDir().getAbsolutePath());

        // Crash upload runs only when the custom config enables it. The app ID is read as an int
        // from the manifest meta-data key shown, and it is an empty string when the manifest has
        // no meta-data bundle.
        if (CustomConfig.isCrashUpload(context)) {
            Bundle metaData = AppUtils.getManifestMeta(context);
            CrashReport.initCrashReport(context, metaData != null ? String.valueOf(metaData.getInt("BugLyAppId")) : "",
                    true);
        }

        NetworkManager.disableDebug();

        NetworkManager.getInstance().init(context);

        PhotoCacheManager.init(context);

        // Kept in a field so getNetworkMonitor can hand it out and release can stop it.
        networkMonitor = new NetworkMonitor(context);
        networkMonitor.startMonitor();

        // The same server settings object is passed to MessageClient, which release later shuts
        // down.
        xmppConnection = ServerConfig.create("openfire.example", ServerConstants.XMPP_PORT.intValue(), "openfire.example")
                .withResource("example");

        MessageClient.init(context, xmppConnection);

        // Sharing, push and UI services are only set up in the main process
        boolean mainProcess = isMainProcess(context);
        // The main process is the one whose name equals the package name. Other processes skip
        // everything in this block, and pushHelper stays null in them.
        if (mainProcess) {
            ShareSDK.initSDK(context, true);

            // One helper serves as both the push message listener and the register listener.
            // release removes it as a message listener.
            pushHelper = new PushHelper(context);

            PushManager2 pushManager = PushManager2.getInstance(context);
            pushManager.addMessageListener(pushHelper);
            pushManager.setRegisterListener(pushHelper);

            Registry registry = Registry.getInstance();
            // Both logout tasks go into the shared Registry, and release clears that Registry.
            registry.register(new ExitLoginTask(context));
            registry.register(new ForcedLogoutTask(context));

            ImageLoaderManager.initialize(context,
                    new ImageLoaderManager.ImageConfig(R.drawable.picture_loading, R.drawable.picture_loading));

            FileUploadManager.getInstance().init(context);

            ShareManager.getInstance().initShareManager(context);

            BrowseRecordHelp.getInstance().init(context);

            UserBizImpl.getInstance().createLog(null);
        }
    }

    /**
     * Only the first call builds the instance. There is no locking, so concurrent first calls
     * could each construct one.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
    }

    /**
     * Returns true only when an entry in the running-process list has this process's pid and a
     * name equal to the package name. A null or empty list gives false.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos != null && !processInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if ((info.pid == myPid) && info.processName.equals(mainProcessName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Throws rather than returning null, so callers can rely on a non-null result once init has
     * run.
     */
    public static AppComponent getInstance() {
        if (instance == null) {
            throw new NullPointerException("Please call initialize.");
        }
        return instance;
    }

    @Override
    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    /**
     * The teardown order matters: services are stopped and listeners detached before AppUtils.exit
     * ends the app. It still uses the context captured at construction.
     */
    @Override
    public void release() {
        networkMonitor.stopMonitor();

        DownloadTaskManager.getInstance(context).release();

        Registry registry = Registry.getInstance();
        registry.clear();

        PushManager2.getInstance(context).removeMessageListener(pushHelper);

        MessageClient.getInstance().release();

        AppUtils.exit(context);
    }

}
