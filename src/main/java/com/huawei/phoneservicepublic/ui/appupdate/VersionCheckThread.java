package com.huawei.phoneservicepublic.ui.appupdate;

import android.os.Handler;
import android.util.Log;

import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;

/**
 * thread for check new version
 */
final class VersionCheckThread extends Thread {

    /**
     * lock used for waiting
     */
    private Object lock = new Object();

    /**
     * the application UI manager object.
     */
    final AppUpdateUiManager manager;

    /**
     * message handler
     */
    private final Handler handler;

    /**
     * constructor
     *
     * @param appUpdateManager
     *            the application UI manger object
     * @param handler
     *            the message handler object
     */
    VersionCheckThread(final AppUpdateUiManager appUpdateManager,
            final Handler handler) {
        manager = appUpdateManager;
        this.handler = handler;
    }

    /**
     * the method is running
     */
    @Override
    public final void run() {
        boolean isNewversion = AppUpdateManager.getInstance().isCheckingVersion();
        // wait until the version check has finished
        int count = 0;

            try {

                // Polls every 200 ms at most 300 times, so it gives up after about 60 seconds and
                // goes on with whatever info exists. The lock is private and nothing notifies it,
                // so each wait acts as a sleep. An interrupt also ends the wait early.
                while ((isNewversion) && (count < 300)) {
                    synchronized (lock) {
                        // 200 millisecond to check
                        lock.wait(200);
                        count++;
                        isNewversion = AppUpdateManager.getInstance().isCheckingVersion();
                    }
                }

            } catch (InterruptedException e) {
                Log.e("AppUpdateUiManager", "error get new version by handler");
            }

            final AppInfo info = AppUpdateManager.getInstance().getAppInfo(9);
            // Sends 3 only when component 9 has info that is not already downloading. No message
            // is sent otherwise, including after a timeout.
            boolean newVersion = info != null && !info.isDownloading();
            if (newVersion) {
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }
    }
}
