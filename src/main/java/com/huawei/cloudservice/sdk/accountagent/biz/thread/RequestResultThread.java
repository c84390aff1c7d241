/*
 * Sends a service token check with up to five attempts and reports the outcome to the
 * LoginCallback, used here as a Handler. A result code of 0 posts message 2 with a Bundle whose
 * isSuccess is true; any other code posts message 1 with an ErrorStatus built from the request's
 * error code and reason. Each run posts exactly one of the two.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.LoginCallback;
import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ServiceTokenAuthRequest;

/**
 * 
 * 描述：login后台线程实现.<br />
 * 
 */
public class RequestResultThread extends BaseThread
{

	/**
     * 当前的Activity
     */ 
	private Context context;
	
	/**
     * http请求操作对象
     */ 
	private ServiceTokenAuthRequest request;
	
	/**
     * 请求发生错误时的错误信息
     */
	private ErrorStatus errorStatus;
	
	/**
     * 信息处理类
     */
	private Handler handler;

	/**
	 * 构造方法.
	 * @param _request 服务令牌验证请求.
	 * @param _context 当前运行的上下文
	 * @param _handler 登录是执行的handler
	 */
	public RequestResultThread(ServiceTokenAuthRequest _request,
			Context _context, LoginCallback _handler)
	{
		this.request = _request;
		this.context = _context;
		this.handler = _handler;
	}

	/**
	 * 
	 * 发送异常消息.<br />
	 * @param _error
	 */
	private void sendErrorStatus(ErrorStatus _error)
	{
		Message msg = handler.obtainMessage(1, _error);
		handler.sendMessage(msg);
	}

	public void run()
	{
		runThread(context, request, 5);

		if (0 == request.getResultCode())
		{
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccess", true);
			Message msg = handler.obtainMessage(2,
					bundle);
			handler.sendMessage(msg);
		}
		else
		{
			// When all attempts fail, runThread has set result code 1005, so this branch also
			// covers network failure.
			errorStatus = new ErrorStatus(request.getErrorCode(),
					request.getErrorReason());
			sendErrorStatus(errorStatus);
		}
	}
}
