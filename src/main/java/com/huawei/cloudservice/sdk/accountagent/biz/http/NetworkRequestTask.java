/*
 * Runnable that sends one request through RequestManager on whatever thread runs it and stores the
 * result bundle as the message's data.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.accounts.Account;
import android.content.Context;
import android.os.Message;

/** Sends one request and puts RequestManager's result bundle into the message. */
public class NetworkRequestTask implements Runnable
{
    private final Context context;

    private final BaseHttpRequest request;

    private final Account account;

    private final Message message;

    public NetworkRequestTask(Context context, BaseHttpRequest request, Account account, Message message)
    {
        this.context = context;
        this.request = request;
        this.account = account;
        this.message = message;
    }

    @Override
    public void run()
    {
        android.os.Bundle result = RequestManager.sendRequest(context, account, request);
        // A null message still sends the request; the result is just discarded. The message is
        // only filled here, never sent.
        if (message != null)
        {
            message.setData(result);
        }
    }
}
