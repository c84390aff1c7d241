/*
 * Ties the switch's check state to the GPS dialog: the dialog's positive button is enabled, and
 * gpsPromptShown set, only while the switch is checked.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.app.AlertDialog;
import android.widget.CompoundButton;

final class GpsSwitchListener implements CompoundButton.OnCheckedChangeListener {
        final CenterServiceDescriptionActivity activity;

        GpsSwitchListener(CenterServiceDescriptionActivity activity) {
            this.activity = activity;
        }

    @Override
        public final void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                // gpsDialog must be non-null and already shown, because getButton is called on it
                // directly.
                activity.gpsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                activity.gpsPromptShown = true;
            } else {
                activity.gpsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                activity.gpsPromptShown = false;
            }
        }
    }
