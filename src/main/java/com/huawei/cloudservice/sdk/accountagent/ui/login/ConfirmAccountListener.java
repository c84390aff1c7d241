/*
 * Reads the selectedAccount left by AccountChoiceListener. A chosen account is broadcast as the
 * login result, and no choice opens LoginActivity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.content.Intent;

/** OK in the chooser: switch to the selected account, or open the login screen for another one. */
class ConfirmAccountListener implements DialogInterface.OnClickListener
{
    private final AccountManagerActivity activity;

    ConfirmAccountListener(AccountManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (activity.selectedAccount != null)
        {
            activity.broadcastLoginSuccess(activity.selectedAccount);
            // Returning here keeps a chosen account from also opening the login screen.
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // Marks the launch with isFromManager set; this listener does not finish the chooser.
        intent.putExtra("isFromManager", true);
        activity.startActivity(intent);
    }
}
