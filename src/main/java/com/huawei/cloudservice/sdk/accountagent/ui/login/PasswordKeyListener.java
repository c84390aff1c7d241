/*
 * Adds nothing to CancelPasswordListener. It gives that behaviour a separate type for the key
 * path.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

/** Back on the password prompt cancels the check like the Cancel button. */
class PasswordKeyListener extends CancelPasswordListener
{
    PasswordKeyListener(CheckLoginedPassword activity)
    {
        super(activity);
    }
}
