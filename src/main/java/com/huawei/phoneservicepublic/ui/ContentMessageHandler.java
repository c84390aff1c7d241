/*
 * Reacts to message code 4 on the content page by showing an app update dialog, built by the
 * shared AppUpdateUiManager for the activity's content type; every other code is ignored. The
 * dialog is stored on the activity, so it is built once and reused by later code-4 messages.
 */
package com.huawei.phoneservicepublic.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.ui.appupdate.AppUpdateUiManager;

/**
 * Handles messages of the content page
 *
 */
final class ContentMessageHandler extends Handler {
    /**
     * The activity of content page
     */
    final ContentActivity activity;

    /**
     * Create a message handler to handler message in content page
     *
     * @param contentAct
     *            The activity of content page
     */
    ContentMessageHandler(final ContentActivity contentAct) {
        activity = contentAct;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
        case 4:
            // The manager is pointed at this activity before createDialog is called.
            AppUpdateUiManager.getInstance().setActivity(activity);

            // The dialog is built only while the field is empty; if it is still null afterwards,
            // nothing is shown and the next code-4 message tries again.
            if (activity.dialog == null) {
                activity.dialog = AppUpdateUiManager.getInstance()
                        .createDialog(activity.contentType, activity);
            }

            // The dialog is not shown while the activity is finishing, because its window is going
            // away.
            if ((activity.dialog != null) && (!activity.isFinishing())) {
                activity.dialog.show();
            }
            break;

        default:
            break;
        }
    }
}
