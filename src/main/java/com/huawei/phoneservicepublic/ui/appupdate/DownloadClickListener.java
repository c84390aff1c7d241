package com.huawei.phoneservicepublic.ui.appupdate;

import android.content.DialogInterface;

import com.huawei.phoneservicepublic.logic.update.info.AppInfo;

/**
 * listener
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {

    /**
     * the application UI manager object
     */
    final AppUpdateUiManager manager;

    /**
     * the application information
     */
    private AppInfo info;

    /**
     * listener
     *
     * @param appUpdateManager
     *            the application UI manager
     * @param info
     *            the application information
     */
    public DownloadClickListener(final AppUpdateUiManager appUpdateManager,
            final AppInfo info) {
        manager = appUpdateManager;
        this.info = info;
    }

    /**
     * download click
     *
     * @param dialog
     *            the dialog interface
     * @param which
     *            the which status
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Reads the component id from info at click time, not at construction. The info must be
        // non-null. The which argument is ignored.
        manager.downloadComponent(info.getComponentId());
    }
}
