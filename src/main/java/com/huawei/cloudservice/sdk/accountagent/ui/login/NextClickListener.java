/*
 * Passes a click on Next straight to startRegister on the activity it was built with. The clicked
 * view is not used.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

/** Next starts quick register: gateway number, then the up-SMS. */
class NextClickListener implements View.OnClickListener
{
    private final QuickRegisterActivity activity;

    NextClickListener(QuickRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startRegister();
    }
}
