package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back in the account chooser cancels the login like the Cancel button. */
class AccountKeyListener implements DialogInterface.OnKeyListener
{
    private final AccountManagerActivity activity;

    AccountKeyListener(AccountManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            activity.broadcastLoginCancel();
            activity.finish();
            return true;
        }
        return false;
    }
}
