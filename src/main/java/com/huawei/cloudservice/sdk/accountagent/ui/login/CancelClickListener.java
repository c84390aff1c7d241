/*
 * Sends the Cancel button to the activity's onBackPressed, so leaving quick register has one path
 * whichever way the user takes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

/** Cancel leaves quick register as Back does. */
class CancelClickListener implements View.OnClickListener
{
    private final QuickRegisterActivity activity;

    CancelClickListener(QuickRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
