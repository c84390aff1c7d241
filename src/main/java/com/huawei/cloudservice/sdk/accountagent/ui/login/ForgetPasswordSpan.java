/*
 * Clickable text that starts FindpwdbyPhonenumberActivity with the account field's text as the
 * authAccount extra.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.ui.password.FindpwdbyPhonenumberActivity;

/** "Forgot password" opens the reset-by-phone screen with the name typed so far. */
class ForgetPasswordSpan extends ClickableSpan
{
    private final LoginActivity activity;

    ForgetPasswordSpan(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, FindpwdbyPhonenumberActivity.class);
        // Passed untrimmed and possibly empty, since this span does not check the field.
        intent.putExtra("authAccount", activity.emailInput.getText().toString());
        activity.startActivity(intent);
    }
}
