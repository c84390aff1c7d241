package com.huawei.phoneservicepublic.ui.appupdate;

import android.content.DialogInterface;

import com.huawei.phoneservicepublic.logic.update.info.AppInfo;

/**
 * cancel listener
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * application information
     */
    private AppInfo info;

    /**
     * constructor
     *
     * @param info
     *            the application information
     */
    public CancelClickListener(final AppInfo info) {
        this.info = info;
    }

    /**
     * method on click
     *
     * @param dialog
     *            the dialog interface
     * @param which
     *            the which
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Cancels the AppInfo given at construction, whichever button was pressed. The info must
        // be non-null.
        info.cancel();
    }
}
