package com.huawei.phoneservicepublic.ui.appupdate;

import android.content.DialogInterface;

import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.storage.PreferenceStore;

/**
 * click listener
 */
final class IgnoreClickListener implements DialogInterface.OnClickListener {

    /**
     * application information
     */
    private AppInfo info;

    /**
     * listener constructor
     *
     * @param info
     *            the application information object
     */
    public IgnoreClickListener(final AppInfo info) {
        this.info = info;
    }

    /**
     * the method on click method
     *
     * @param dialog
     *            the dialog interface
     * @param which
     *            the which action
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Stores this info's version as the no-alert version. The which argument is ignored, so
        // any button wired to this listener does the same.
        PreferenceStore.getInstance().setNoAlertVersion(info.getVersion());
    }

}
