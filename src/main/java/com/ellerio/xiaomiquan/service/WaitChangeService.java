/*
 * Android service that runs one background WaitChangeThread for non-guest users. A start command
 * with the WAIT_CHANGE action starts the thread if none is held yet. onDestroy clears the shared
 * running flag and cancels the thread's current wait.
 */
package com.ellerio.xiaomiquan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ellerio.xiaomiquan.CurrentUser;
import com.ellerio.xiaomiquan.utils.Logger;

/**
 * A long live service for waiting all data changes of group on the server.
 */
public class WaitChangeService extends Service {

    /* package */ static boolean running = true;

    private WaitChangeThread waitThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Redelivery is the default, so the system restarts the service with the same intent; only
        // the guest case opts out.
        int ret = START_REDELIVER_INTENT;

        if (intent != null && "com.ellerio.xiaomiquan.service.action.WAIT_CHANGE".equals(intent.getAction())) {
            if (CurrentUser.getInstance().isGuest()) {
                Logger.debug("WaitChangeSvc", "incorrect state, return.");
                ret = START_NOT_STICKY;
            } else {
                if (waitThread == null) {
                    // Reset to true because an earlier onDestroy may have left this shared flag
                    // false.
                    running = true;
                    waitThread = new WaitChangeThread(this);
                    waitThread.setName("WaitChangeSvc.thread." + waitThread.getId());
                    waitThread.start();
                }
            }
        }

        return ret;
    }

    @Override
    public void onDestroy() {
        running = false;
        if (waitThread != null)
            waitThread.cancelWaiting();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
