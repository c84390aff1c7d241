/*
 * Records the tapped row of the chooser in the activity's selectedAccount, which
 * ConfirmAccountListener reads on OK.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

/** A tap in the chooser list selects that account; the last item ("choose another") selects none. */
class AccountChoiceListener implements DialogInterface.OnClickListener
{
    private final AccountManagerActivity activity;

    private final int count;

    AccountChoiceListener(AccountManagerActivity activity, int count)
    {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // With count 3, rows 0 and 1 pick accounts[0] and accounts[1], and row 2 clears the
        // choice.
        activity.selectedAccount = which == count - 1 ? null : activity.accounts[which];
    }
}
