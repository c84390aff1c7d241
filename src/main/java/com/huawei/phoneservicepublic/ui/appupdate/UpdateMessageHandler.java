/*
 * Handles download and update messages for one component. Ordinary components report through the
 * progress dialog, while component 9 reports through the status-bar notification and has its APK
 * installed on message 5. The component id is read from msg.obj before dispatch, and each what
 * code is tested on its own. All work goes through fields and helpers of the owning
 * AppUpdateUiManager.
 */
package com.huawei.phoneservicepublic.ui.appupdate;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.network.ApkInstaller;
import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;

/**
 * message handler
 */
final class UpdateMessageHandler extends Handler {

    /**
     * the application UI manager object
     */
    final AppUpdateUiManager manager;

    /**
     * constructor of message handler
     *
     * @param appUpdateManager
     *            the application UI manager object
     */
    UpdateMessageHandler(final AppUpdateUiManager appUpdateManager) {
        manager = appUpdateManager;
    }

    /**
     * handle message
     *
     * @param msg
     *            the message
     */
    @Override
    public final void handleMessage(final Message msg) {
        int componentId = -1;
        try {
            // A null or non-Integer obj throws on the cast. The id then stays -1 and is handled as
            // an ordinary component, so a failure shows the download_fail toast.
            componentId = (Integer) msg.obj;
        } catch (Exception e) {
            Log.e("AppUpdateUiManager", "component ID error");
        }
        if (3 == msg.what) {
            final int count = msg.arg1;
            final int totalCount = msg.arg2;
            // The dialog is updated only while it is on screen and gets raw counts with a KB
            // label, so arg1 300 and arg2 1200 show as 300 KB/1200 KB.
            if (9 != componentId && manager.downloadDialog != null
                    && manager.downloadDialog.isShowing()) {
                manager.downloadDialog.setMax(totalCount);
                manager.downloadDialog.setProgress(count);
                manager.downloadDialog.setProgressNumberFormat(String.format(
                        "%d KB/%d KB", count, totalCount));
            }
            if (9 == componentId && manager.remoteViews != null) {
                // Truncating integer percent, so 600 of 1200 gives 50. The notification is then
                // posted again under downloadNotifyId to show the new values.
                final int per = count * 100 / totalCount;
                manager.remoteViews.setTextViewText(
                        R.id.notification_progress_text, new StringBuilder(String.valueOf(per))
                                .append("%").toString());
                manager.remoteViews.setProgressBar(
                        R.id.notification_progress, 100, per, false);
                manager.notificationManager.notify(manager.downloadNotifyId,
                        manager.notification);
            }
        }
        if (4 == msg.what) {
            if (9 != componentId) {
                manager.dismissProgressDialog();
                Toast.makeText(manager.context,
                        manager.context.getString(R.string.download_fail),
                        Toast.LENGTH_SHORT).show();
            }
            if (9 == componentId) {
                manager.dismissNotification();
                Toast.makeText(manager.context,
                        manager.context.getString(R.string.app_update_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (5 == msg.what) {
            manager.dismissNotification();
            // The APK path comes from AppUpdateManager's info for component 9. If that info is
            // gone by now, the user gets the update-failure toast instead.
            final AppInfo info = AppUpdateManager.getInstance().getAppInfo(9);
            if (info != null) {
                ApkInstaller.prepare();
                ApkInstaller.install(manager.context, info.getApkPath());
            } else {
                Toast.makeText(manager.context,
                        manager.context.getString(R.string.app_update_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Finished (8) clears both the dialog and the notification, whatever the component.
        if (8 == msg.what) {
            manager.dismissProgressDialog();
            manager.dismissNotification();
            Toast.makeText(manager.context,
                    manager.context.getString(R.string.update_finished),
                    Toast.LENGTH_SHORT).show();
            // Refreshes the content page after the dialog and notification are dismissed.
            manager.reloadContentPage();
        }

    }
}
