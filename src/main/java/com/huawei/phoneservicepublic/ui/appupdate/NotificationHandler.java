/*
 * Handles multi-component download messages on the thread that owns this Handler, updating the
 * notification held in AppUpdateUiManager's fields. Progress messages redraw the notification's
 * percent text and bar. End messages cancel the notification, show a toast and reset the
 * multi-download state in AppUpdateManager. Message 8 maps a component id to a help category and
 * adds it to the adapter. Each what code is tested on its own, so an unknown code does nothing.
 */
package com.huawei.phoneservicepublic.ui.appupdate;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.model.ServiceTypeAdapter;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * message handler
 */
final class NotificationHandler extends Handler {

    /**
     * application UI manager object
     */
    final AppUpdateUiManager manager;

    /**
     * context
     */
    private final Context context;

    /**
     * application UI manager type adaptor
     */
    private final ServiceTypeAdapter adapter;

    /**
     * constructor
     *
     * @param appUpdateManager
     *            the application UI manager object
     * @param context
     *            the context
     * @param adapter
     *            the application UI manger type adaptor
     */
    NotificationHandler(final AppUpdateUiManager appUpdateManager,
            final Context context, final ServiceTypeAdapter adapter) {
        manager = appUpdateManager;
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * handle message
     *
     * @param msg
     *            the message
     */
    @Override
    public final void handleMessage(final Message msg) {
        if (3 == msg.what) {
            final int count = msg.arg1;
            final int totalCount = msg.arg2;
            // Integer percentage of arg1 over arg2, truncated: 512 of 2048 gives 25, and 2047 of
            // 2048 gives 99.
            final int per = count * 100 / totalCount;
            if (manager.remoteViews != null) {
                manager.remoteViews.setTextViewText(
                        R.id.notification_progress_text, new StringBuilder(String.valueOf(per))
                                .append("%").toString());
                manager.remoteViews.setProgressBar(R.id.notification_progress,
                        100, per, false);
            }
            // The notification is posted again under the same id so the updated remote views are
            // shown. The views and the manager are checked separately because either may be null.
            if (manager.notificationManager != null) {
                manager.notificationManager.notify(manager.multiDownloadNotifyId,
                        manager.notification);
            }
        }

        // The message codes here differ from UpdateMessageHandler: 4 is failure, 10 is finished and
        // 8 adds a category. Failure and finished differ only in their toast text.
        if (4 == msg.what) {
            // The notification manager is fetched again here rather than read from the field, so
            // cancelling works even if the field was never set.
            manager.notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notificationManager.cancel(manager.multiDownloadNotifyId);
            Toast.makeText(context, context.getString(R.string.download_fail),
                    Toast.LENGTH_SHORT).show();
            // Resets the multi-download state in AppUpdateManager. VersionCompareThread only
            // signals its content alert while isMultiDownloading is false.
            AppUpdateManager.getInstance().resetMultiDownloading();
        }

        if (10 == msg.what) {
            manager.notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notificationManager.cancel(manager.multiDownloadNotifyId);
            Toast.makeText(context, context.getString(R.string.update_finished),
                    Toast.LENGTH_SHORT).show();
            AppUpdateManager.getInstance().resetMultiDownloading();
        }

        if (8 == msg.what) {
            int componentId;
            try {
                // A missing or non-Integer obj makes the unboxing cast throw, which is logged and
                // ends handling with no category added.
                componentId = (Integer) msg.obj;
            } catch (Exception e) {
                Logger.error("AppUpdateUiManager", "component ID error");
                return;
            }

            HelpCategory type = null;
            // Only ids 6, 7 and 8 map to a category. Any other id leaves type null, so nothing is
            // added.
            switch (componentId) {
            case 8:
                type = HelpCategory.USE_SKILL_ID;
                break;
            case 6:
                type = HelpCategory.COMMON_PROBLEM;
                break;
            case 7:
                type = HelpCategory.GUIDE;
                break;
            default: // do nothing
                break;
            }

            if ((adapter != null) && (type != null)) {
                adapter.addType(type);
            }
        }
    }
}
