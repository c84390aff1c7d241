/*
 * Handles the reply to the password check, read from activity.request. A result code of 0
 * announces success to the app's own receivers and closes the screen. Error 70002003 marks the
 * field as wrong and empties it. Any other outcome leaves the prompt as it is.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/** The check's reply (what 0): a match is broadcast as checkPsdSuccess, a wrong password is flagged. */
class PasswordHandler extends Handler
{
    private final CheckLoginedPassword activity;

    PasswordHandler(CheckLoginedPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Only message 0 carries the check's reply, so every other message is dropped before
        // request is read.
        if (msg.what != 0)
        {
            return;
        }
        if (activity.request.getResultCode() == 0)
        {
            Bundle bundle = new Bundle();
            // The account name comes from the Intent that started the screen, so receivers learn
            // which account passed the check.
            bundle.putString("authAccount", activity.getIntent().getStringExtra("authAccount"));
            Intent intent = new Intent("com.huawei.cloudserive.checkPsdSuccess");
            // Limiting the broadcast to this package means only receivers in the host app get the
            // success notice.
            intent.setPackage(activity.getPackageName());
            intent.putExtra("bundle", bundle);
            activity.sendBroadcast(intent);
            activity.setShowing(true);
            activity.finish();
        }
        else if (activity.request.getErrorCode() == 70002003)
        {
            // Only this one error code is reported on the field. The text is then cleared so the
            // user types the password again from empty.
            activity.passwordInput.setError(activity.getString(
                    ResourceUtil.getResourceId(activity, "string", "CS_password_incorrect")));
            activity.passwordInput.setText("");
        }
    }
}
