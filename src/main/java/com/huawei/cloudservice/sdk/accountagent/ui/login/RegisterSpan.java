/*
 * Opens QuickRegisterActivity from the login screen. It passes the caller's token type and
 * isFromLogin=true so the register screen knows where it started.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/** "Register now" starts quick register by SMS. */
class RegisterSpan extends ClickableSpan
{
    private final LoginActivity activity;

    RegisterSpan(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, QuickRegisterActivity.class);
        // The token type is passed on so the registration asks for the same ServiceTokenType the
        // login screen was given.
        intent.putExtra("ServiceTokenType", activity.tokenTypeExtra);
        intent.putExtra("isFromLogin", true);
        activity.startActivity(intent);
    }
}
