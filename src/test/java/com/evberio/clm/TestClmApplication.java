package com.evberio.clm;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.message.service.MessageService;
import com.evberio.networklib.NetworkManager;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app as Robolectric runs it (Robolectric picks up "Test" + the manifest's application class).
 * It plays the host's part that Robolectric leaves out: the message service's binder is handed to
 * whoever binds it, as Android would after starting the service, and uncaught exceptions reach a
 * last-resort handler as on a device. Each test starts as a new process would: the app's
 * process-wide singletons are made anew, so it sets itself up again for the new application.
 */
public class TestClmApplication extends ClmApplication {

    /** Singletons built when their class loads, which hold the context: made anew. */
    private static final String[] EAGER = {
            "registry.Registry", "com.evberio.clm.ui.share.ShareManager",
            "com.evberio.clm.ui.message.MessageObserver", "com.evberio.clm.fileupload.FileUploadManager",
            "com.evberio.clm.service.dao.factory.DaoManager", "com.evberio.clm.service.upload.UploadHelper",
            "com.evberio.clm.service.statistics.BrowseRecordHelp", "com.evberio.clm.service.sync.SyncManager",
            "com.evberio.clm.service.app.biz.AppBizImpl", "com.evberio.clm.service.exam.biz.ExamBizImpl",
            "com.evberio.clm.service.group.biz.LearningGroupBizImpl",
            "com.evberio.clm.service.home.biz.HomeBizImpl", "com.evberio.clm.service.live.biz.LiveBizImpl",
            "com.evberio.clm.service.message.biz.MessageBizImpl", "com.evberio.clm.service.note.biz.NoteBizImpl",
            "com.evberio.clm.service.paper.biz.PaperBizImpl", "com.evberio.clm.service.resource.biz.CourseBizImpl",
            "com.evberio.clm.service.download.CourseDownloadManager",
            "com.evberio.clm.service.resource.biz.CourseTrackBizImpl",
            "com.evberio.clm.service.resource.biz.PlanBizImpl", "com.evberio.clm.service.share.biz.ShareBizImpl",
            "com.evberio.clm.service.task.biz.TaskBizImpl", "com.evberio.clm.service.tutor.biz.TutorBizImpl",
            "com.evberio.clm.service.user.biz.TryoutBizImpl", "com.evberio.clm.service.user.biz.UserBizImpl",
            "com.evberio.clm.core.utils.EventUtils", "app.update.AppUpdateManager",
    };

    /** Singletons built on first use: dropped, so the first use builds them again. */
    private static final String[] LAZY = {
            "app.AppInitializer", "app.cache.PhotoCacheManager", "app.setting.AppSettings",
            "app.messaging.MessageClient", "message.MessageConnectionManager",
            "com.evberio.clm.service.database.QiDaSQLiteOpenHelper",
            "com.evberio.push.PushManager2", "com.evberio.push.PushClient",
            "com.evberio.download.DownloadTaskManager",
    };

    /** Other process-wide state: cached preferences and the signed-in user. */
    private static final String[][] CACHES = {
            {"com.evberio.clm.service.user.LoginUserUtils", "sLoginUserInfo"},
            {"com.evberio.clm.service.user.LoginUserUtils", "sEditor"},
            {"cn.meldetro.mix.MkxCore", "serverUrl"},
    };

    /** Android's own last-resort handler: the crash is reported, as the system would log it. */
    private static final Thread.UncaughtExceptionHandler SYSTEM_HANDLER = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            System.err.println("FATAL EXCEPTION in " + thread.getName());
            e.printStackTrace();
        }
    };

    @Override
    public void onCreate() {
        // Frames come only as the clock is moved on, so an endless animation (a spinner) does not
        // keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(SYSTEM_HANDLER);
        }
        MessageService service = new MessageService();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, service, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, this));
        service.onCreate();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, MessageService.class),
                service.onBind(new Intent(this, MessageService.class)));
        renewSingletons(this);
        super.onCreate();
        // A path the app computes once per process, from external storage (new for each test).
        ReflectionHelpers.setStaticField(app.update.AppUpdateManager.class, "upgradeDir", new java.io.File(
                com.evberio.clm.service.AppDirManager.getAppUpgradeDir(), "exampleapp").getAbsolutePath());
    }

    private static void renewSingletons(Context context) {
        ReflectionHelpers.setStaticField(AppGlobalContext.class, "sInstance", null);
        AppGlobalContext.initialize(context);
        try {
            for (String name : LAZY) {
                setSingleton(Class.forName(name), false);
            }
            for (String name : EAGER) {
                setSingleton(Class.forName(name), true);
            }
            for (String[] cache : CACHES) {
                ReflectionHelpers.setStaticField(Class.forName(cache[0]), cache[1], null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ReflectionHelpers.setField(NetworkManager.getInstance(), "initialized", false);
    }

    private static void setSingleton(Class<?> type, boolean renew) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                    && field.getType().isAssignableFrom(type)) {
                field.setAccessible(true);
                field.set(null, renew ? ReflectionHelpers.callConstructor(type) : null);
            }
        }
    }
}
