/*
 * Handles the help center's version dialog, and any button dismisses it. The negative button exits
 * the app. The positive button re-enables the service grid and menu, hides the agreement, reports
 * the version name to analytics, marks the app initialized and turns the privacy prompt off.
 */
package com.huawei.phoneservicepublic.ui;

import android.content.DialogInterface;

import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.util.AppUtils;

final class VersionDialogListener implements DialogInterface.OnClickListener {
    final HelpCenterActivity activity;

    VersionDialogListener(final HelpCenterActivity helpCenterActivity) {
        activity = helpCenterActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            activity.exitApp();
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.serviceGrid.setEnabled(true);

            HelpCenterActivity.enableMenu(activity);
            HelpCenterActivity.hideAgreement(activity);

            HiAnalyticsReporter.reportEvent(activity, "versionName",
                    AppUtils.getAppVersionName(activity));

            AppUtils.markInitialized();
            PreferenceStore.getInstance();
            PreferenceStore.disablePrivacy();

            // The checks start here only if readiness was already recorded. Otherwise,
            // HelpCenterRefreshHandler starts them when code 2 arrives while privacy is no longer
            // shown.
            if (activity.dataReady) {
                HelpCenterActivity.startUpdateCheck(activity);
                HelpCenterActivity.startVersionCompare(activity);
            }
        }
    }
}
