package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.content.Intent;

/** Cancel: the caller hears checkPsdCancel. */
class CancelPasswordListener implements DialogInterface.OnClickListener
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
