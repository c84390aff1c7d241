/*
 * After every edit of the account field, asks the activity to refresh the login button;
 * LoginPasswordTextWatcher reuses this for the password field.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing in the account field re-checks whether login can be pressed. */
class EmailTextWatcher implements TextWatcher
{
    private final LoginActivity activity;

    EmailTextWatcher(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Runs after the edit is applied, so the button sees the new text; the other two callbacks
        // do nothing.
        activity.updateLoginButton();
    }
}
