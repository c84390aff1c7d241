/*
 * Button listener for a help center dialog. Any button dismisses the dialog, and only the positive
 * button then calls exitApp, so the negative or neutral button simply closes it.
 */
package com.huawei.phoneservicepublic.ui;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final HelpCenterActivity activity;

    DialogDismissClickListener(final HelpCenterActivity helpCenterActivity) {
        activity = helpCenterActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.exitApp();
        }
    }
}
