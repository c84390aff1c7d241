/*
 * Routes handler messages with what 1, the code sendRequest uses, to the owning activity's
 * handleResponse and ignores other codes.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.os.Handler;
import android.os.Message;

/**
 * 本类完成获取BaseActivity的handler
 */
class BaseActivityHandler extends Handler
{
    /**
     * Holds a strong reference to the activity for the handler's whole life.
     */
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what) {
        case 1:
            this.activity.handleResponse(message);
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
