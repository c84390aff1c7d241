/*
 * Main-thread Handler that turns a background request's message into a call on a
 * CloudRequestHandler.
 */
package com.huawei.cloudservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a background request's outcome to a CloudRequestHandler on the main thread: what 1 carries
 * an ErrorStatus, what 2 the result Bundle.
 */
public class LoginCallback extends Handler
{
    private final CloudRequestHandler handler;

    public LoginCallback(CloudRequestHandler handler)
    {
        // Binding to the main looper makes every callback run on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // A null handler drops the message. Messages whose what is neither 1 nor 2 are ignored as
        // well.
        if (handler == null)
        {
            return;
        }
        if (msg.what == 1)
        {
            handler.onError((ErrorStatus) msg.obj);
        }
        else if (msg.what == 2)
        {
            handler.onFinish((Bundle) msg.obj);
        }
    }
}
