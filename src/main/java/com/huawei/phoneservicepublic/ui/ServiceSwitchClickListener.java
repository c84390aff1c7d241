/*
 * Toggles the help center's service agreement. Each click flips activity.agreed, enables the
 * agreement dialog's positive button exactly when the new value is true, and passes the new value
 * to NetworkManager.setEnabled.
 */
package com.huawei.phoneservicepublic.ui;

import android.content.DialogInterface;
import android.view.View;

import com.huawei.phoneservicepublic.system.net.NetworkManager;

final class ServiceSwitchClickListener implements View.OnClickListener {
    final HelpCenterActivity activity;

    ServiceSwitchClickListener(final HelpCenterActivity hlpCenterActivity) {
        activity = hlpCenterActivity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.agreed) {
            if(activity.agreementDialog!=null){
                activity.agreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        } else {
            if(activity.agreementDialog!=null){
            activity.agreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        }
        // The button is set from the old value before this flip, which is why the branches look
        // inverted.
        activity.agreed = !activity.agreed;
        NetworkManager.getInstance().setEnabled(activity.agreed);
    }
}
