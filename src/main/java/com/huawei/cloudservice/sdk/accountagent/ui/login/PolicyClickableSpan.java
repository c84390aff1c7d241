/*
 * When the policy text is clicked, shows the service policy string in a message dialog built by
 * AccountUtil. The activity tracks that dialog.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/** The policy link shows the service policy. */
class PolicyClickableSpan extends ClickableSpan
{
    private final QuickRegisterActivity activity;

    PolicyClickableSpan(QuickRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The shown dialog goes to addDialog, which puts it in the activity's dialog list.
        activity.addDialog(AccountUtil.showMessageDialog(activity,
                activity.getString(ResourceUtil.getResourceId(activity, "string", "CS_huawei_policy"))).show());
    }
}
