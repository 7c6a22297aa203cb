/*
 * Sets up the app's shared services once, in the main process only, and handles process-wide
 * events. onCreate runs super.onCreate and each initializer in a fixed order only when
 * isMainProcess finds this pid under the package name. Other processes skip all of it and leave
 * getInstance null. Uncaught exceptions, trim-memory signals at MODERATE or COMPLETE, and logout
 * end in relaunch, exitApp or both. relaunch starts the launch activity; exitApp finishes every
 * activity and then kills the process.
 */
package com.ellerio.xiaomiquan;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.utils.ActivityStack;
import com.ellerio.xiaokanban.utils.AnalyticsInitializer;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.DeviceUtils;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.utils.PushUtil;

import java.util.List;

import org.litepal.LitePalApplication;

/**
 * Xmq App的Application对象。
 */
public class XmqApplication extends LitePalApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Set in onCreate, and only in the main process; getInstance and getMaxMemory depend on it.
     */
    private static XmqApplication instance;

    public static XmqApplication getInstance() {
        return instance;
    }

    /**
     * Passed as the second argument to RequestManager.initialize in onCreate.
     */
    protected boolean initialized;

    @Override
    public void onCreate() {
        if (isMainProcess()) {
            // super.onCreate runs only inside this branch, so a non-main process does not run the
            // parent's setup either.
            super.onCreate();

            // Assigned before the initializers run, so each of them can already reach getInstance.
            instance = this;

            // Logger gets its context before any report below. DeviceUtils and AccountPrefs are
            // initialized before AccountManager because it reads both. RequestManager is
            // initialized last, after the preferences and the current user.
            Log.d("XmqApp", "-------- XiaoMiQuan v" + AppUtils.getVersionName(this) + " --------");

            // App全局异常处理。
            Thread.setDefaultUncaughtExceptionHandler(this);

            // App统计工具初始化。
            AnalyticsInitializer.init(this);

            // Logger初始化。
            AppLogger.init(this);

            // Push初始化。
            PushUtil.initPush(this);

            // ExternalStorage初始化。
            if (!ExternalStorageManager.init(this)) {
                // A failed initializer is only reported; startup continues with the next one.
                AppLogger.reportEvent("XmqApp", "ExternalStorage.initialize FAILED.");
            }

            // SystemInfo初始化。
            if (!DeviceUtils.init(this)) {
                AppLogger.reportEvent("XmqApp", "SystemInfo.initialize FAILED.");
            }

            // XmqSharedPreference初始化。
            if (!AccountPrefs.init(this)) {
                AppLogger.reportEvent("XmqApp", "XmqSharedPreference.initialize FAILED.");
            }

            // AccountManager初始化。
            if (!AccountManager.initialize(this)) {
                AppLogger.reportEvent("XmqApp", "AccountManager.initialize FAILED.");
            }

            // ImageLoaderHelper初始化。
            if (!ImageLoader.init(this)) {
                AppLogger.reportEvent("XmqApp", "ImageLoaderHelper.initialize FAILED");
            }

            // CoverRepository初始化。
            if (!CoverRepository.init(this)) {
                AppLogger.reportEvent("XmqApp", "CoverBackgroundManager.initialize FAILED");
            }

            // IconRepository初始化。
            if (!IconRepository.init(this)) {
                AppLogger.reportEvent("XmqApp", "CoverIconManager.initialize FAILED");
            }

            // Network初始化。
            if (!RequestManager.initialize(this, initialized)) {
                AppLogger.reportEvent("XmqApp", "Network.initialize FAILED");
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only MODERATE and COMPLETE end the process; every other trim level reaches only the
        // parent handler.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                exitApp();
                break;
            default:
                break;
        }
    }

    /**
     * Any uncaught exception on any thread is logged and then restarts the app; it is not
     * rethrown.
     */
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // 当应用未捕获异常时，这里将其捕获，并处理为重启操作。
        Log.e("XmqApp", "Uncaught exception in thread " + thread.getName(), ex);
        // restart first requests the launch activity and then kills this process, so the app comes
        // back after the crash.
        restart();
    }

    public static int getMaxMemory() {
        // getInstance must already be set, which means onCreate has run in the main process.
        ActivityManager am = (ActivityManager) getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes; a class of 256 becomes 256 * 1024 * 1024 = 268435456
        // bytes.
        return am.getMemoryClass() * 1024 * 1024;
    }

    public void exitApp() {
        // Activities are finished first, then this package's background processes are killed, and
        // the current process is killed last because nothing after killProcess runs.
        ActivityStack.getInstance().finishAll();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        mActivityManager.killBackgroundProcesses(getPackageName());
        Process.killProcess(Process.myPid());
    }

    public void restart() {
        // The order matters: relaunch has to start the launch activity while the process still
        // exists, before exitApp kills it.
        relaunch();
        exitApp();
    }

    /**
     * After a logout all screens close and the app starts again from its launch screen, in the
     * same process.
     */
    public void onUserLoggedOut() {
        // The boards and members held in memory go with the database rows.
        GroupManager.getInstance().clearGroups(false);
        MemberCache.getInstance().clearAll();
        // The caches are cleared before relaunch, so the launch screen starts without the previous
        // user's groups or members in memory.
        ActivityStack.getInstance().finishAll();
        relaunch();
    }

    private void relaunch() {
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // NEW_TASK is needed because startActivity is called from the application context and not
        // from an activity; CLEAR_TOP removes the activities above an existing instance of the
        // launch activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(
                ACTIVITY_SERVICE);
        // The result is true only when a running-process entry has both this pid and a name equal
        // to the package name, which is the name of the default process.
        List<RunningAppProcessInfo> processInfos = manager
                .getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
