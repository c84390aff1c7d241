package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing in the password field re-checks whether login can be pressed. */
class LoginPasswordTextWatcher implements TextWatcher
{
    private final LoginActivity activity;

    LoginPasswordTextWatcher(LoginActivity activity)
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
        activity.updateLoginButton();
    }
}
