/*
 * Calls setShowing(false), then passes the account name from the launching intent's authAccount
 * extra and the typed password to sendCheckRequest.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

/** OK: keep the prompt open while the password is checked with the server. */
class ConfirmPasswordListener implements DialogInterface.OnClickListener
{
    private final CheckLoginedPassword activity;

    ConfirmPasswordListener(CheckLoginedPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.setShowing(false);
        // The password is sent as typed, without trimming.
        activity.sendCheckRequest(activity.getIntent().getStringExtra("authAccount"), activity.passwordInput.getText().toString());
    }
}
