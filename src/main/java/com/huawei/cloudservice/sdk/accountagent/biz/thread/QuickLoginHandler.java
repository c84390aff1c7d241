package com.huawei.cloudservice.sdk.accountagent.biz.thread;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/**
 * 
 * 描述：QuickLoginHandler 线程处理.<br />
 * 
 */
class QuickLoginHandler extends Handler
{
    final HandlerInitThread thread;
    
    QuickLoginHandler(HandlerInitThread thread)
    {
        this.thread = thread;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // Once the SMS is sent, the first login check is scheduled 3 s later.
        case 20:
            /* send sms check succeed job */
            thread.quickLoginThread.facade.onSmsSent(thread.quickLoginThread.handler);
            
            /*schedule the check retry*/
            thread.quickLoginThread.handler.sendEmptyMessageDelayed(23,
                    3000L);
            break;
        
        case 23:
            /* send the user sms auth request check job */
            thread.quickLoginThread.sendUserSmsAuthRequest();
            break;
        
        // Cleanup returns without calling super.handleMessage because the looper is quitting.
        // Pending 23 and 22 messages are removed so no retry or send-failure report runs after a
        // final result.
        case 9999:
            /*finally clean up the job */
            thread.quickLoginThread.facade.cancelSmsReceiver();
            thread.quickLoginThread.handler.removeMessages(23);
            thread.quickLoginThread.handler.removeMessages(22);
            getLooper().quit();
            return; /*NOT call the default after cleanup is done*/
        
        case 21:
            thread.quickLoginThread.facade.scheduleTimeout(thread.quickLoginThread.handler);
            break;
        
        case 25:
            /*send sms times overrun job */
        	thread.quickLoginThread.notifyError(10,thread.quickLoginThread.context.getString(ResourceUtil.getResourceId(thread.quickLoginThread.context, 
                    "string", "CS_quest_times_overrun")));
            break;
        
        // Both 22 and 24 report error 11.
        case 22:
        case 24:
            /*send sms failed job */
        	thread.quickLoginThread.notifyError(11, "send sms failed");
            break;
        
        default:
            break;
        }
        
        super.handleMessage(msg);
    }
}
