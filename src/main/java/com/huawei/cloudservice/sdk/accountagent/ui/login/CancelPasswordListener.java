/*
 * Hands Cancel and Back on the password prompt to the activity's sendCancel; the dialog and button
 * index are ignored.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

/** Cancel (or Back): the caller hears checkPsdCancel. */
class CancelPasswordListener extends BackCancelListener
{
    private final CheckLoginedPassword activity;

    CancelPasswordListener(CheckLoginedPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.sendCancel();
    }
}
