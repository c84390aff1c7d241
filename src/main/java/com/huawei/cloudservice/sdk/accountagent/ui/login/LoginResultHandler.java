/*
 * Calls handleLoginResult when a message with what 1 arrives and ignores any other. The
 * no-argument Handler runs on the looper of the thread that creates it.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Handler;
import android.os.Message;

/** The login request's reply (what 1) goes to handleLoginResult. */
class LoginResultHandler extends Handler
{
    private final LoginActivity activity;

    LoginResultHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            activity.handleLoginResult();
        }
    }
}
