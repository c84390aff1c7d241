package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the password prompt cancels the check. */
class PasswordKeyListener implements DialogInterface.OnKeyListener
{
    private final CheckLoginedPassword activity;

    PasswordKeyListener(CheckLoginedPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            activity.sendCancel();
            return true;
        }
        return false;
    }
}
