/*
 * Broadcasts the cancel through the activity and then closes it, for both the Cancel button and
 * Back.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

/** Cancel (or Back) in the account chooser: the caller hears loginCancel. */
class CancelAccountListener extends BackCancelListener
{
    private final AccountManagerActivity activity;

    CancelAccountListener(AccountManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is ignored, so any button wired here cancels.
        activity.broadcastLoginCancel();
        activity.finish();
    }
}
