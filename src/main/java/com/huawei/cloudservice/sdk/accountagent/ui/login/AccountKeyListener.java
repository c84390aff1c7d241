/*
 * Adds nothing to CancelAccountListener: Back and Cancel both broadcast loginCancel and close the
 * chooser.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

/** Back in the account chooser cancels the login like the Cancel button. */
class AccountKeyListener extends CancelAccountListener
{
    AccountKeyListener(AccountManagerActivity activity)
    {
        super(activity);
    }
}
