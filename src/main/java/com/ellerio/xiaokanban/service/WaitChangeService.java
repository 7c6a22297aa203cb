/*
 * Android service that runs one WaitChangeThread while the account is valid. start and stop set
 * the shared volatile running flag, which the thread polls, and then send the start intent or stop
 * the service. onStartCommand creates the thread only once per service instance. onDestroy clears
 * running and cancels the thread.
 */
package com.ellerio.xiaokanban.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.utils.AppLogger;

public class WaitChangeService extends Service {
    /**
     * Read by WaitChangeThread around each request; clearing it ends the loop at the thread's next
     * check.
     */
    static volatile boolean running = true;

    private WaitChangeThread thread;


    /** Start the service that waits for changes. */
    public static void start(Context context) {
        running = true;
        Intent intent = new Intent(context, WaitChangeService.class);
        intent.setAction("com.ellerio.xiaokanban.service.action.WAIT_CHANGE");
        context.startService(intent);
    }


    /** Stop waiting change. */
    public static void stop(Context context) {
        running = false;
        context.stopService(new Intent(context, WaitChangeService.class));
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks the system to restart the service with the same intent if
        // its process is killed.
        int result = START_REDELIVER_INTENT;

        final String ACTION_WAIT_CHANGE = "com.ellerio.xiaokanban.service.action.WAIT_CHANGE";
        if (intent != null && intent.getAction().equals(ACTION_WAIT_CHANGE)) {
            // With an invalid account no thread starts, and START_NOT_STICKY keeps the system from
            // recreating the service.
            if (AccountManager.getInstance().isInvalidState()) {
                AppLogger.logInfo("WaitChangeSvc", "incorrect state, return.");
                result = START_NOT_STICKY;
                return result;
            }

            // Repeated start commands reuse the existing thread; running is set again in case stop
            // cleared it.
            if (thread == null) {
                running = true;
                thread = new WaitChangeThread(this);
                thread.setName("WaitChangeSvc.thread." + thread.getId());
                thread.start();
            }
        }

        return result;
    }


    @Override
    public void onDestroy() {
        running = false;
        if (thread != null) {
            thread.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start and stop.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
