/*
 * When the account field loses focus, checks the typed name with AccountUtil.isAlphanumericAccount
 * and shows the CS_username_error text on the field when the check fails.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/** Leaving the account field flags a name that is not a valid account name. */
class EmailFocusListener implements View.OnFocusChangeListener
{
    private final LoginActivity activity;

    EmailFocusListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        String name = activity.emailInput.getText().toString();
        // Gaining focus and an empty field never set an error. The name is checked untrimmed, so
        // surrounding spaces count.
        if (!hasFocus && name.length() > 0 && !AccountUtil.isAlphanumericAccount(name))
        {
            activity.emailInput.setError(activity.getString(
                    ResourceUtil.getResourceId(activity, "string", "CS_username_error")));
        }
    }
}
