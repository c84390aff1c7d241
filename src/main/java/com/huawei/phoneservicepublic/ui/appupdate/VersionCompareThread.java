/*
 * Waits up to about 60 seconds for AppUpdateManager's version check to finish, then decides on a
 * worker thread which message to send to the handler. Message 3 is sent while AppUpdateUiManager
 * reports an update in progress. Otherwise the thread gathers update info for components 8, 7 and
 * 6, skipping any whose key is already in PreferenceStore. It sends 5 when at least one has info,
 * the combined version string differs from the stored no-alert value, and no multi-download is
 * running.
 */
package com.huawei.phoneservicepublic.ui.appupdate;

import android.os.Handler;

import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * thread to compare version
 */
final class VersionCompareThread extends Thread {

    /**
     * the application UI manager object
     */
    final AppUpdateUiManager manager;

    /**
     * lock used for waiting
     */
    private Object lock = new Object();

    /**
     * message handler
     */
    private final Handler handler;

    /**
     * constructor
     *
     * @param appUpdateManager
     *            the application UI manager object
     * @param handler
     *            the message handler object
     */
    VersionCompareThread(final AppUpdateUiManager appUpdateManager,
            final Handler handler) {
        this.manager = appUpdateManager;
        this.handler = handler;
    }

    /**
     * the method is running
     */
    @Override
    public final void run() {
        boolean isNewVersion = AppUpdateManager.getInstance().isCheckingVersion();

        int count = 0;

            try {

                // Polls every 200 ms, at most 300 times. An interrupt ends the wait early, and the
                // decision below still runs on whatever state exists.
                while ((isNewVersion) && (count < 300)) {
                    synchronized (lock) {
                        // 200 millisecond to check
                        lock.wait(200);
                        count++;
                        isNewVersion = AppUpdateManager.getInstance().isCheckingVersion();
                    }
                }

            } catch (InterruptedException e) {
                Logger.error("AppUpdateUiManager",
                        "error get new version by handler");
            }

        if (AppUpdateUiManager.isUpdating()) {
            handler.sendEmptyMessage(3);
        } else {

            AppInfo useSkillInfo = null;

            PreferenceStore.getInstance();
            if (!PreferenceStore.hasKey(8)) {
                useSkillInfo = AppUpdateManager.getInstance().getAppInfo(8);
            }

            AppInfo guideInfo = null;
            PreferenceStore.getInstance();
            if (!PreferenceStore.hasKey(7)) {
                guideInfo = AppUpdateManager.getInstance().getAppInfo(7);
            }

            AppInfo faqInfo = null;

            PreferenceStore.getInstance();
            if (!PreferenceStore.hasKey(6)) {
                faqInfo = AppUpdateManager.getInstance().getAppInfo(6);
            }

            // Joins the three versions in the order 8, 7, 6, with 0 for any missing one. For
            // example, versions 3 for component 8 and 5 for component 6, with none for 7, give
            // 3.0.5.
            final String versionName = new StringBuilder(String.valueOf(
                    useSkillInfo != null ? useSkillInfo.getVersion() : "0")).append(".").append(
                    guideInfo != null ? guideInfo.getVersion() : "0").append(".")
                    .append(faqInfo != null ? faqInfo.getVersion() : "0").toString();

            Logger.info("AppUpdateUiManager", "content version versionName" + versionName);

            PreferenceStore.getInstance();

            String contentNoAlert = PreferenceStore.getContentNoAlert();

            boolean hasNewVersion = (useSkillInfo != null) || (guideInfo != null) || (faqInfo != null);

            // The alert is suppressed only when this exact combined string is the stored no-alert
            // value, so a change in any one component's version brings the alert back.
            final boolean isAlert = !versionName.equals(contentNoAlert);

            if (hasNewVersion && isAlert && !AppUpdateManager.getInstance()
                    .isMultiDownloading()) {
                handler.sendEmptyMessage(5);
            }
        }
    }
}
