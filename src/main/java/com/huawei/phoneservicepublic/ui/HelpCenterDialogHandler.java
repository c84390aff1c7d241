/*
 * Shows the help center's update dialogs on request. Code 3 builds the activity's updateDialog
 * once through AppUpdateUiManager and shows it, and code 5 delegates to
 * HelpCenterActivity.showUpdateDialog. The two checks are independent, and other codes do nothing.
 */
package com.huawei.phoneservicepublic.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.ui.appupdate.AppUpdateUiManager;

final class HelpCenterDialogHandler extends Handler {
    final HelpCenterActivity activity;

    HelpCenterDialogHandler(final HelpCenterActivity helpCenterActivity) {
        activity = helpCenterActivity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 3) {
            AppUpdateUiManager.getInstance().setActivity(activity);

            if (activity.updateDialog == null) {
                activity.updateDialog = AppUpdateUiManager.getInstance().createUpdateDialog();
            }

            // Skipped when createUpdateDialog gave null or the activity is finishing.
            if ((activity.updateDialog != null) && (!activity.isFinishing())) {
                activity.updateDialog.show();
            }
        }

        if (message.what == 5) {
            HelpCenterActivity.showUpdateDialog(activity);
        }
    }
}
