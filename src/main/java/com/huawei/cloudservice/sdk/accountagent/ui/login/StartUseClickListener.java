/*
 * Sets result 19 and closes QuickRegisterConfirmActivity. No data Intent goes back with the
 * result.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

/** "Start using": the new account is accepted (result 19) and the confirm screen closes. */
class StartUseClickListener implements View.OnClickListener
{
    private final QuickRegisterConfirmActivity activity;

    StartUseClickListener(QuickRegisterConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setResult(19);
        activity.finish();
    }
}
