/*
 * Opens ModifyPasswordActivity for the new account, with its name in an AccountInfo bundle and its
 * current password prefilled as oldPassword.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** "Change password": the new account replaces its initial password (request 25). */
class ChangePasswordClickListener implements View.OnClickListener
{
    private final QuickRegisterConfirmActivity activity;

    ChangePasswordClickListener(QuickRegisterConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Bundle account = new Bundle();
        account.putString("accountName", activity.huaweiId);
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        intent.putExtra("AccountInfo", account);
        intent.putExtra("oldPassword", activity.password);
        // ModifyPasswordActivity ends with result 33 after a successful change, which the caller
        // gets back under request code 25.
        activity.startActivityForResult(intent, 25);
    }
}
