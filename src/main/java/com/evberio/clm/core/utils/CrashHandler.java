/*
 * Process-wide uncaught exception handler. init installs the singleton as the default handler and
 * keeps the handler it replaced. setCrashDir chooses where reports go. On a crash it logs the
 * throwable and writes a report file with the time, app version, device and stack trace. It then
 * passes the exception to the previous handler, or ends the process itself when there was none.
 * The report is written on the crashing thread before the previous handler runs.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理: 把异常信息写入崩溃日志目录, 再交给系统默认处理
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();

    /**
     * Created eagerly. init and setCrashDir configure this one shared object.
     */
    private static final CrashHandler sInstance = new CrashHandler();

    private Context mContext;

    /**
     * The default handler from before init. It runs after the report is saved, so the system's
     * normal crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private String mCrashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
        // Skips when already installed. A second init would otherwise record this handler as its
        // own previous handler, and uncaughtException would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 崩溃日志目录(绝对路径)
     */
    public void setCrashDir(String crashDir) {
        mCrashDir = crashDir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logged first, so the trace reaches logcat even if writing the file fails.
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), ex);
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no previous handler, the process is ended here, and System.exit(1) follows
            // killProcess.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Writes crash-yyyyMMdd-HHmmss.log with app, device and stack information into the crash
     * dir. Nothing is written when no dir is set or it cannot be created.
     */
    private void saveCrashInfo(Thread thread, Throwable ex) {
        if (mCrashDir == null) {
            return;
        }
        File dir = new File(mCrashDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // Local time to the second, with Locale.US digits. Two crashes in the same second get the
        // same name, and FileWriter replaces the earlier file.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now);
        StringWriter stack = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stack);
        ex.printStackTrace(printWriter);
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();

        StringBuilder builder = new StringBuilder();
        builder.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
        // mContext is null when init was never called, and the version lines are then left out.
        if (mContext != null) {
            builder.append("versionName=").append(AppUtils.getAppCurrentVersionName(mContext)).append('\n');
            builder.append("versionCode=").append(AppUtils.getAppCurrentVersionCode(mContext)).append('\n');
        }
        builder.append("model=").append(Build.MODEL).append('\n');
        builder.append("brand=").append(Build.BRAND).append('\n');
        builder.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        builder.append("thread=").append(thread.getName()).append('\n');
        builder.append('\n').append(stack.toString());

        FileWriter writer = null;
        try {
            // FileWriter encodes with the platform default charset and overwrites any existing
            // file of that name.
            writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
            writer.write(builder.toString());
        } catch (IOException e) {
            Log.e(TAG, "Write crash log fail: " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }
}
