/*
 * Receives the result of a feedback-reply fetch on the thread that created it. On code 2001 it
 * passes the ProblemEntry in msg.obj to the owning PushEntityService to raise a notification, and
 * code 2002 is only logged.
 */
package com.huawei.phoneservicepublic.server.push;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.util.Logger;

final class FeedbackHandler extends Handler {
	
	final PushEntityService service;
	
	FeedbackHandler(PushEntityService service) {
		this.service = service;
	}

    @Override
    public final void handleMessage(final Message msg) {
        // 获取反馈信息成功
        if (2001 == msg.what) {
        	Logger.logInfo("PushEntityService", "get feedbackInfo success");
        	ProblemEntry feedback = (ProblemEntry) msg.obj;
        	service.showFeedbackNotification(feedback);
        }
        
        // 获取反馈信息失败
        if(2002 == msg.what) {
        	Logger.logInfo("PushEntityService", "get feedbackInfo failure");
        }
    }
}
