/*
 * Makes the checkbox state the only thing that enables Next. Each tick or untick copies straight
 * onto the button.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.CompoundButton;

/** Next can be pressed only once the policy box is ticked. */
class PolicyCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private final QuickRegisterActivity activity;

    PolicyCheckListener(QuickRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Unticking disables Next again, so the rule holds in both directions.
        activity.nextButton.setEnabled(checked);
    }
}
