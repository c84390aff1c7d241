/*
 * Carries out phone-number quick login by SMS verification on a background thread. run starts a
 * HandlerInitThread and waits for handler, then checks network and SIM, then either tries a login
 * with a stored auth code or gets SMS gateway details and asks the facade to send an SMS. Later
 * checks arrive as message 23 on the handler thread, which calls sendUserSmsAuthRequest again, so
 * handleAuthResponse runs on both threads and shares smsSent and retryCount. Final results go to
 * resultHandler as message 1 with an ErrorStatus or message 2 with a Bundle, and message 9999 then
 * tells handler to clean up.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.LoginCallback;
import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.SmsGatewayRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.RequestFactory;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UserSmsAuthRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.QuickLoginHelper;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsUtil;

/**
 * <p>
 * 实现用户手机号快捷登录的线程类. 快捷登录采用短信验证的方法认证用户的合法性；该线程分别处理了快捷登录流程中的几种情况：<br />
 * 1、判断用户是是否具备快捷登录的条件，例如有没有网络、有没有可用的SIM卡；<br />
 * 2、本地已有authcode时，利用它发送快捷登录请求；<br />
 * 3、本地没有authcode时，发送短信申请验证；<br />
 * 4、通过Handler机制把处理结果通知给调用方；<br />
 * </p>
 */
public class QuickLoginThread extends BaseThread
{
	private static final String TAG = "HwID_SDK_log[1.3.7.11]:QuickLoginThread";

	/**
     * 快捷登录的门面模式
     */ 
	QuickLoginHelper facade;
	
	/**
     * 快捷登录流程内部消息的处理器
     */ 
	volatile Handler handler;
	
	/**
     * 当前Activity的上下文
     */ 
	Context context;
	
	/**
     * 用于快速登录的手机号
     */ 
	private String phone;
	
	/**
     * 登录结果的处理器
     */ 
	private Handler resultHandler;
	
	/**
     * 用于指示真实短信已经发出
     */ 
	private boolean smsSent = false;
	
	/**
     * 短信验证重试次数的计数器
     */ 
	private int retryCount = 0;
	/**
	 * 
	 * <p>
	 * 构造方法 <br />
	 * </p>
	 * @param context 当前界面上下文，目图用于获取Android的系统服务，以及读取配置文件等使用
	 * @param phone 手机号
	 * @param resultHandler 登录结果的处理器
	 */
	public QuickLoginThread(Context context, String phone, LoginCallback resultHandler)
	{
		this.context = context;
		this.resultHandler = resultHandler;
		this.facade = new QuickLoginHelper(this.context);
		// An empty phone number is replaced by AccountUtil.getChannelOrPackageName, and that value
		// is what later requests carry.
		this.phone = TextUtils.isEmpty(phone) ? AccountUtil.getChannelOrPackageName(context)
				: phone;
	}

	/**
	 * 检查用户的运行环境，上网和SIM卡都不能少，分别执行相关的处理流程，并且在界面上给用户提示.
	 */
	private void checkEnvironment()
	{
		// if have no network then return
		if (!AccountUtil.isNetworkConnected(context))
		{
			LogUtil.e(TAG,"error: have no network");
			notifyError(5,
					context.getString(ResourceUtil.getResourceId(context, "string",
							"CS_no_network_content")));
			return;
		}

		if (!AccountUtil.isSimReady(context))
		{
			LogUtil.e(TAG,"error: have no sim card");
			notifyError(6,
					context.getString(ResourceUtil.getResourceId(context, "string",
							"CS_sim_card_unavailable")));
			return;
		}

		LogUtil.e(TAG,"initcheck SIM card is ok, and have the network");

		// all init work is ok, then can run the thread to send the request
		checkAuthCode();
		
	}

	/**
	 * 通知用户界面处理快速登录中遇到的错误，并且关闭快速登录过程使用的资源，例如退短信接收器，清除定时器超时信号等等
	 * 
	 * @param errorCode 登录过程中遇到的错误代码
	 * @param message 登录过程中遇到的错误描述
	 */
	final void notifyError(int errorCode, String message)
	{
		// resultHandler may be null, in which case only the cleanup runs. Message 9999 makes
		// QuickLoginHandler cancel the SMS receiver, drop pending 22 and 23 messages and quit its
		// looper, so no queued recheck fires after an error.
		if (resultHandler != null)
		{
			ErrorStatus error = new ErrorStatus(errorCode, message);
			Message msg = resultHandler.obtainMessage(1,
					error);
			resultHandler.sendMessage(msg);
		}
		
		if (handler != null)
		{
			handler.sendEmptyMessage(9999);
		}
	}

	private void notifySuccess(Bundle bundle)
	{
		if (resultHandler != null)
		{
			Message msg = resultHandler.obtainMessage(2,
					bundle);
			resultHandler.sendMessage(msg);
		}
		
		if (handler != null)
		{
			handler.sendEmptyMessage(9999);
		}
	}

	/**
	 * 处理服务器返回结果，转化为快捷登录的各个状态之一
	 * 
	 */
	private void handleAuthResponse(UserSmsAuthRequest authRequest)
	{
		// Branch order matters: success wins, then any failure before an SMS was sent starts the
		// SMS path instead of reporting an error. Only after sending does 70002039 lead to
		// rechecks, and any other code to error 5. When runThread exhausts its attempts the code
		// is 1005, which also takes these branches.
		if (authRequest.getResultCode() == 0)
		{
			SmsUtil.clearAuthCode(context);
			notifySuccess(facade.buildLoginBundle(authRequest, null, false));
		}
		else if(!smsSent )
		{
			prepareSendSms();
		}
		else if (authRequest.getResultCode() == 70002039)
		{
			// 短信尚未确认到达，延时后重新检查
			if (retryCount < 5)
			{
				// retryCount counts scheduled rechecks: values 0 to 4 each schedule message 23
				// after 3000 ms, so five rechecks run. The next 70002039 finds 5, resets the count
				// and sends 25, which QuickLoginHandler turns into error 10.
				retryCount++;
				LogUtil.e(TAG, 
						"retry userSmsAuth :" + retryCount);
				handler.sendEmptyMessageDelayed(
						23, 
						3000L);
			}
			else
			{
				LogUtil.e(TAG, 
						"stop to continue check sms arrived, maximum times is 5");
				retryCount = 0;
				handler.sendEmptyMessage(25);
			}
		}
		else
		{
			SmsUtil.clearAuthCode(context);
			notifyError(5, context.getString(ResourceUtil.getResourceId(context,
                    "string", "CS_no_network_content")));
		}
	}

	/**
	 * 检查用户是否已经申请了authcode，如果没有则申请，如果有，则一般插入以authcode为参数的快捷登录请求，判断返回结果后在界面显示.
	 */
	private void checkAuthCode()
	{
		facade.setVerifyToken(SmsUtil.loadAuthCode(context));
		// 如果本地存储中已有auth code，直接尝试登录
		if (TextUtils.isEmpty(facade.getVerifyToken()))
		{
			LogUtil.e(TAG,"local not exist authcode, need to send a sms");
			prepareSendSms();
		}
		else
		{
			LogUtil.e(TAG,"exist authcode, prepare to login");
			sendUserSmsAuthRequest();
		}
	}

	/**
	 * 利用保存的授权码发送真正的快捷登录请求.<br />
	 */
	final void sendUserSmsAuthRequest()
	{
		LogUtil.e(TAG,
				" sendUserSmsAuthReq() run");
		// Runs on this thread for the first attempt and on the handler thread for each message 23,
		// blocking that thread through up to five post attempts before handleAuthResponse reads
		// the result code.
		UserSmsAuthRequest authRequest = facade.buildRequest(phone,
				null);

		runThread(context, authRequest, 5);
        handleAuthResponse(authRequest);
	}

	/**
	 * 处理本地没有保存authcode的情况，要么到服务器端注册，要么就重新发送短信请求获取新的authcode.
	 */
	private void prepareSendSms()
	{
		// With no facade account, the gateway details are fetched first. smsSent is set before
		// requestSmsCode, so later failed checks take the recheck branch of handleAuthResponse.
		if (TextUtils.isEmpty(facade.getAccount()))
		{
			LogUtil.e(TAG,
					"prepareSendSms: do not have the sms access code");
			fetchUpSmsInfo();
		}
		else
		{
			LogUtil.e(TAG,
					"prepareSendSms: send the sms");
			smsSent = true;
			facade.requestSmsCode(handler, phone);
		}
	}

	/**
	 * 向服务器请求上行短信的接入信息，获取成功后发送短信.
	 */
	private void fetchUpSmsInfo()
	{
		// The factory result is cast to SmsGatewayRequest. Success with an account still empty
		// after updateAccount gives error 8, and a failed request gives error 5.
		SmsGatewayRequest response = (SmsGatewayRequest) RequestFactory.createSimpleRequest(context, phone);
		runThread(context, response, 5);
		if (response.getResultCode() == 0)
		{
			facade.updateAccount(response);
			if (TextUtils.isEmpty(facade.getAccount()))
			{
				notifyError(8, "not support the up sms");
			}
			else
			{
				smsSent = true;
				facade.requestSmsCode(handler, phone);
			}
		}
		else
		{
			notifyError(5, context.getString(ResourceUtil.getResourceId(context, "string",
                    "CS_no_network_content")));
		}
	}

	/**
	 * 后台线程执行，命令界面上的处理器查看当前网络和SIM卡状态，开始处理读取短信操作.
	 */
	public void run()
	{
		HandlerInitThread thread = new HandlerInitThread(this, "handlerInit");
        thread.start();
        
        /*wait for handler init*/
        int tryTime = 50;
        long start = System.currentTimeMillis();
        // Waits at most 50 sleeps of 100 ms, about five seconds, and an interrupt is only logged.
        // The elapsed time is logged when the counter reaches 40, 30, 20, 10 and 0.
        while (handler == null && tryTime-- > 0)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            	LogUtil.d(TAG, "wait handler interrupt!!");
            }
            
            if (tryTime % 10 == 0)
            {
            	LogUtil.d(TAG, "in handler start, wait Time:" + (System.currentTimeMillis() - start) + " ms");
            }
        }
        
        // If handler is still null, error 16 is reported. notifyError skips the cleanup message in
        // that case, so the handler thread is quit here.
        if (handler == null)
        {
            LogUtil.d(TAG, "wait handler init failed!!");
            thread.quit();
            notifyError(16, "wait init env handler failed!!");
            return;
        }
        
	    checkEnvironment();
	}

}
