/*
 * Treats any dismissal of the dialog, whether by button, Back or otherwise, as the user pressing
 * Back in quick register.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

/** Closing a quick-register failure dialog ends quick register. */
class DialogDismissListener implements DialogInterface.OnDismissListener
{
    private final QuickRegisterActivity activity;

    DialogDismissListener(QuickRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.onBackPressed();
    }
}
