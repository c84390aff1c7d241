/*
 * Trims the account name, stores it in the activity's userName and pendingName, and starts the
 * login with it and the password.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

/** The login button: sends the name and password typed in. */
class LoginClickListener implements View.OnClickListener
{
    private final LoginActivity activity;

    LoginClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // For "  bob " the name used is "bob"; the password is passed untrimmed.
        String name = activity.emailInput.getText().toString().trim();
        activity.userName = name;
        activity.pendingName = name;
        activity.startLogin(name, activity.passwordInput.getText().toString());
    }
}
