package com.huawei.phoneservicepublic.ui.appupdate;

import android.content.DialogInterface;

import com.huawei.phoneservicepublic.logic.update.info.AppInfo;

/**
 * listener for update
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {

    /**
     * the application UI manager object
     */
    final AppUpdateUiManager manager;

    /**
     * the application information
     */
    private AppInfo info;

    /**
     * listener for update
     *
     * @param appUpdateManager
     *            the application UI manager
     * @param info
     *            the application information
     */
    public UpdateClickListener(final AppUpdateUiManager appUpdateManager,
            final AppInfo info) {
        manager = appUpdateManager;
        this.info = info;
    }

    /**
     * the method for update
     *
     * @param dialog
     *            the dialog interface
     * @param which
     *            the which information
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The fallback download is always component 9, never info's own component id.
        if (!manager.installComponent(info)) {
            // nothing was installed, so download the application update
            manager.downloadComponent(9);
        }
    }
}
