/*
 * Adds nothing to CancelPasswordListener. It gives that behaviour its own type, built with the
 * same activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

/** Back on the password prompt cancels the check and closes the screen (sendCancel finishes it). */
class PasswordDismissKeyListener extends CancelPasswordListener
{
    PasswordDismissKeyListener(CheckLoginedPassword activity)
    {
        super(activity);
    }
}
