/*
 * Retry handler for the server-unavailable dialog: a click resends the same request object with
 * the same callback through BaseActivity.sendRequest.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.content.DialogInterface;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;

class RetryClickListener implements DialogInterface.OnClickListener
{

    private BaseHttpRequest response;

    private Message message;

    final BaseActivity activity;

    public RetryClickListener(BaseActivity activity, BaseHttpRequest response, Message message)
    {
        this.activity = activity;
        this.response = response;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button pressed is ignored; the resend shows progress again and tracks a new thread.
        activity.sendRequest(response, message);
    }

}
