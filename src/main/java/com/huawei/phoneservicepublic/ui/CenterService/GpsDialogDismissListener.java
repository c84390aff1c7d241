/*
 * Resets the prompt flag whenever the GPS dialog closes. If the activity still holds the dialog,
 * it records GPS as off, sets the first-install flag back to true, unticks the switch, then
 * dismisses and releases the dialog.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.DialogInterface;

import com.huawei.phoneservicepublic.storage.PreferenceStore;

final class GpsDialogDismissListener implements DialogInterface.OnDismissListener {
        final CenterServiceDescriptionActivity activity;

        GpsDialogDismissListener(CenterServiceDescriptionActivity activity) {
            this.activity = activity;
        }

    @Override
        public final void onDismiss(DialogInterface dialog) {
            activity.gpsPromptShown = false;
            // A null gpsDialog means the dialog was already released, and then only the prompt
            // flag is reset.
            if (activity.gpsDialog != null) {
                PreferenceStore.getInstance();
                PreferenceStore.setBooleanInFile("sys_setting", "open_gps", false);
                PreferenceStore.getInstance();
                PreferenceStore.setBooleanInFile("sys_setting", "first_install_open_gps", true);
                activity.gpsSwitch.setChecked(false);
                activity.gpsDialog.dismiss();
                CenterServiceDescriptionActivity.clearGpsDialog(activity);
            }
        }
    }
