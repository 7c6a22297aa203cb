package com.ellerio.xiaomiquan;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.ellerio.xiaomiquan.api.ApiClient;
import com.ellerio.xiaomiquan.model.builtin.CoverRepository;
import com.ellerio.xiaomiquan.model.builtin.IconRepository;
import com.ellerio.xiaomiquan.utils.ActivityStack;
import com.ellerio.xiaomiquan.utils.Analytics;
import com.ellerio.xiaomiquan.utils.CheckForUpdateUtil;
import com.ellerio.xiaomiquan.utils.ExternalStorage;
import com.ellerio.xiaomiquan.utils.ImageLoaderConfig;
import com.ellerio.xiaomiquan.utils.Logger;
import com.ellerio.xiaomiquan.utils.PushHelper;
import com.ellerio.xiaomiquan.utils.SystemInfo;
import com.ellerio.xiaomiquan.utils.UserPreferences;

import java.util.List;

import org.litepal.LitePalApplication;

/**
 * Xmq App的Application对象。
 */
public class XmqApplication extends LitePalApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Set only in the main process; in any other process getInstance() returns null.
     */
    private static XmqApplication instance;

    public static XmqApplication getInstance() {
        return instance;
    }

    protected boolean initialized;

    @Override
    public void onCreate() {
        // Other processes of this package skip all setup, including super.onCreate().
        if (isMainProcess()) {
            super.onCreate();

            instance = this;

            // Logger gets its context before any report below. SystemInfo and UserPreferences are
            // initialized before CurrentUser because its constructor reads both. ApiClient is
            // initialized last, after the preferences and the current user.
            Log.d("XmqApp", "-------- XiaoMiQuan v" + AppUtils.getVersionName(this) + " --------");

            // App全局异常处理。
            Thread.setDefaultUncaughtExceptionHandler(this);

            // App统计工具初始化。
            Analytics.init(this);

            // Logger初始化。
            Logger.setContext(this);

            // Push初始化。
            PushHelper.initPush(this);

            // ExternalStorage初始化。
            if (!ExternalStorage.init(this)) {
                // A failed step is only reported, and startup continues with the remaining steps.
                Logger.report("XmqApp", "ExternalStorage.initialize FAILED.");
            }

            // SystemInfo初始化。
            if (!SystemInfo.init(this)) {
                Logger.report("XmqApp", "SystemInfo.initialize FAILED.");
            }

            // XmqSharedPreference初始化。
            if (!UserPreferences.init(this)) {
                Logger.report("XmqApp", "XmqSharedPreference.initialize FAILED.");
            }

            // CurrentUser初始化。
            if (!CurrentUser.initialize(this)) {
                Logger.report("XmqApp", "CurrentUser.initialize FAILED.");
            }

            // ImageLoaderHelper初始化。
            if (!ImageLoaderConfig.init(this)) {
                Logger.report("XmqApp", "ImageLoaderHelper.initialize FAILED");
            }

            // CoverRepository初始化。
            if (!CoverRepository.init(this)) {
                Logger.report("XmqApp", "CoverBackgroundManager.initialize FAILED");
            }

            // IconRepository初始化。
            if (!IconRepository.init(this)) {
                Logger.report("XmqApp", "CoverIconManager.initialize FAILED");
            }

            // Network初始化。
            if (!ApiClient.init(this, initialized)) {
                Logger.report("XmqApp", "Network.initialize FAILED");
            }

            // 检查App最新版本。
            CheckForUpdateUtil.checkForUpdate(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At MODERATE or COMPLETE trim levels the whole process is ended, not just caches.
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
     * Any uncaught exception on any thread restarts the app; the exception itself is neither
     * logged nor rethrown.
     */
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // 当应用未捕获异常时，这里将其捕获，并处理为重启操作。
        restartApp();
    }

    /**
     * getMemoryClass() is in megabytes, so 256 gives 268435456 bytes. Needs the instance, so only
     * valid in the main process.
     */
    public static int getMemoryLimit() {
        ActivityManager am = (ActivityManager) getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass() * 1024 * 1024;
    }

    /**
     * Activities are finished first; killProcess() ends this process, so no code after it runs.
     */
    public void exitApp() {
        ActivityStack.getInstance().finishAll();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        mActivityManager.killBackgroundProcesses(getPackageName());
        Process.killProcess(Process.myPid());
    }

    /**
     * The relaunch must be started before exitApp(), because exitApp() never returns.
     */
    public void restartApp() {
        relaunch();
        exitApp();
    }

    private void relaunch() {
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // NEW_TASK is required when starting an activity from the application context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * True only when this pid belongs to the process named exactly as the package; a process named
     * "package:suffix" does not match.
     */
    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(
                ACTIVITY_SERVICE);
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
