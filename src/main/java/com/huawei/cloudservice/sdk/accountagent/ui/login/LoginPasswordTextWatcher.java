/*
 * Inherits afterTextChanged from EmailTextWatcher, so password edits refresh the login button.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

/** Typing in the password field re-checks whether login can be pressed, as in the account field. */
class LoginPasswordTextWatcher extends EmailTextWatcher
{
    LoginPasswordTextWatcher(LoginActivity activity)
    {
        super(activity);
    }
}
