/*
 * Waits on a worker thread for the shared AppUpdateManager to finish its version check, then asks
 * the handler to show a download alert for one component. Message 4 is sent only when the
 * component has update info, component 9 has none, the component is neither downloaded nor
 * downloading, and the network is available. The thread touches no UI itself, so the handler's
 * thread does the showing.
 */
package com.huawei.phoneservicepublic.ui.appupdate;

import android.os.Handler;
import android.util.Log;

import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.system.net.NetworkManager;

/**
 * thread to check component
 */
final class ComponentCheckThread extends Thread {

    /**
     * the application UI manager object
     */
    final AppUpdateUiManager manager;

    /**
     * lock used for waiting
     */
    private Object lock = new Object();

    /**
     * the component id
     */
    private final int componentId;

    /**
     * message handler
     */
    private final Handler handler;

    /**
     * constructor.
     */
    ComponentCheckThread(final AppUpdateUiManager appUpdateManager,
            final int componentId, final Handler handler) {
        manager = appUpdateManager;
        this.componentId = componentId;
        this.handler = handler;
    }

    /**
     * run the method.
     */
    @Override
    public final void run() {

        boolean isNewversion = AppUpdateManager.getInstance().isCheckingVersion();

        // wait until the version check has finished
        int count = 0;

        try {

            // Polls every 200 ms for at most 300 rounds, so waiting stops after about 60 seconds
            // even if the check never finishes, and the state is then read as it stands.
            while ((isNewversion) && (count < 300)) {
                synchronized (lock) {
                    // 200 millisecond to check
                    lock.wait(200);
                    count++;
                    isNewversion = AppUpdateManager.getInstance().isCheckingVersion();
                }
            }

        } catch (InterruptedException e) {
            // An interrupt stops the waiting but still falls through to the alert check below.
            Log.e("AppUpdateUiManager", "error get new version by handler");
        }

        final AppInfo info = AppUpdateManager.getInstance().getAppInfo(componentId);
        boolean isShowAlert = info != null
                && AppUpdateManager.getInstance().getAppInfo(9) == null
                && !info.isDownloaded() && !info.isDownloading()
                && NetworkManager.getInstance().isNetworkAvailable();

        if (isShowAlert) {
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
        }

    }
}
