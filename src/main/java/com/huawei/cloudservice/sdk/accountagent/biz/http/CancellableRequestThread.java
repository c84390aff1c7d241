/*
 * Runs a network request task on its own thread and then delivers a prepared Message to its
 * target, unless cancel was called before the task finished, in which case the message is recycled
 * instead.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.os.Message;

/**
 *  可以取消的请求线程.
 *
 */
public class CancellableRequestThread extends Thread
{
    private NetworkRequestTask request;
    
    private Message message;
    
    /**
     * Volatile so that a cancel from another thread is seen by run; it only suppresses the message
     * and does not stop the task.
     */
    private volatile boolean cancelled = false;
    
    private CancellableRequestThread(NetworkRequestTask request, Message msg)
    {
        this.request = request;
        this.message = msg;
    }
    
    /**
     * 启动线程执行请求，请求完成且未被取消时发送消息
     * @param request
     * @param msg
     * @return 已启动的线程
     */
    public static CancellableRequestThread launch(NetworkRequestTask request, Message msg)
    {
        CancellableRequestThread ret = new CancellableRequestThread(request, msg);
        ret.start();
        return ret;
    }
    
    public void cancel()
    {
        cancelled = true;
    }
    
    @Override
    public void run()
    {
        request.run();
        // call the callback
        if (null != message)
        {
            if (!cancelled)
            {
                message.sendToTarget();
            }
            else
            {
                message.recycle();
            }
        }
    }
}
