/*
 * Handler thread whose looper-ready hook builds the QuickLoginHandler on this thread and publishes
 * it into the QuickLoginThread, whose run method polls for it.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.thread;

import android.os.HandlerThread;

/**
 * 
 * 描述：HandlerInitThread 线程处理.<br />
 * 
 */
class HandlerInitThread extends HandlerThread
{
    final QuickLoginThread quickLoginThread;
    
    public HandlerInitThread(QuickLoginThread thread, String name)
    {
        super(name);
        quickLoginThread = thread;
    }
    
    protected void onLooperPrepared()
    {
        quickLoginThread.handler = new QuickLoginHandler(this);
        super.onLooperPrepared();
    }
}
