/*
 * Confirms the GPS prompt: it saves GPS as on in the "sys_setting" store, clears the first-install
 * flag, ticks the switch and marks GPS enabled on the activity. With a network it empties the
 * result list and, when a refresh is due and auto-locate is on, starts locating. Without a network
 * it shows the no-network view and marks a pending toggle. The dialog is always dismissed and the
 * activity's reference cleared last.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.DialogInterface;
import android.view.View;

import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.util.AppUtils;

final class GpsDialogConfirmListener implements DialogInterface.OnClickListener {
        final CenterServiceDescriptionActivity activity;

        GpsDialogConfirmListener(CenterServiceDescriptionActivity activity) {
            this.activity = activity;
        }

    @Override
        public final void onClick(DialogInterface dialog, int which) {
            PreferenceStore.getInstance();
            PreferenceStore.setBooleanInFile("sys_setting", "open_gps", true);
            PreferenceStore.getInstance();
            PreferenceStore.setBooleanInFile("sys_setting", "first_install_open_gps", false);
            activity.gpsSwitch.setChecked(true);
            CenterServiceDescriptionActivity.markGpsEnabled(activity);

            if(AppUtils.isNetworkAvailable(activity)) {
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.noResultLayout.setVisibility(View.GONE);
                activity.centerServices.clear();
                activity.listView.setAdapter(null);
                // When no refresh is needed, the loading view shown just above is hidden again at
                // once, leaving an empty list.
                if (activity.needRefresh) {
                    if(activity.autoLocate) {
                        if (activity.gpsSwitch.isChecked()) {
                            activity.startLocation();
                        }
                    }
                } else {
                    activity.loadingLayout.setVisibility(View.GONE);
                }
            } else {
                activity.noNetworkLayout.setVisibility(View.VISIBLE);
                CenterServiceDescriptionActivity.markPendingGpsToggle(activity);
            }

            activity.gpsDialog.dismiss();
            CenterServiceDescriptionActivity.clearGpsDialog(activity);
        }
    }
