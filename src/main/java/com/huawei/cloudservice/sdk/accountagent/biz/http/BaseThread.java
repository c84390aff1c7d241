/*
 * Sends a request object's body as a UTF-8 HTTP POST and returns the reply text, retrying when an
 * attempt fails. runThread is the entry point the subclasses use: it calls post up to cycleTimes
 * times, hands a non-null reply to the request's parseResponse, and sets result code 1005 once the
 * attempts run out. post follows HTTP 307 replies itself by rewriting the request's URL and
 * calling itself with a higher count. It returns null for any other non-200 status, which
 * runThread treats as a failed attempt.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * <p>
 * CloudService异步请求的基础线程，<br />
 * </p>
 */
public class BaseThread extends Thread
{
	private static final String TAG = "HwID_SDK_log[1.3.7.11]:BaseThread";

	/**
	 * 
	 * <p>
	 * 执行重定向的post操作 <br />
	 * 重定向最大次数3 <br />
	 * </p>
	 * 
	 * @param ctx
	 * @param request
	 * @param redirectTimes
	 *            执行重定向的次数
	 * @return 服务器返回的内容，失败时为null
	 */
	public String post(Context ctx, BaseRequest request, int redirectTimes) throws IOException
	{
		// 设置Post请求的URL地址
		HttpPost httpPost = new HttpPost(request.getUrl());
		LogUtil.e(TAG, "the URI is:" + request.getUrl());
		String packagePath = request.getClass().getName();
		LogUtil.e(TAG, "GlobalSiteId = " + request.getGlobalSiteId()
				+ ", request = "
				+ packagePath.substring(packagePath.lastIndexOf(".")+1));
		HttpClient httpClient = null;
		try
		{
			// If building the configured connection manager throws, the exception is caught and a
			// default client is used instead, so the request is still sent.
			httpClient = new DefaultHttpClient(ConnectionManagerFactory.create(ctx), null);
		}
		catch (Exception e)
		{
			httpClient = new DefaultHttpClient();
		}
		// 设定长连接
		httpPost.addHeader("Connection", "Keep-Alive");
		// 设定请求和应答数据的格式
		httpPost.addHeader("Content-Type", "text/html; charset=UTF-8");
		// 设置超时时间
		httpPost.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				10000);
		httpPost.getParams().setIntParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		HttpPostHelper.prepare(ctx, httpPost, request);
		
		// 不自动重定向
		HttpClientParams.setRedirecting(httpPost.getParams(), false);
		// 设置Post请求中的请求参数
		String content = request.getRequestBody();
		if (!TextUtils.isEmpty(content))
		{
			httpPost.setEntity(new StringEntity(content, "UTF-8"));
		}
		// 执行Post请求
		org.apache.http.HttpResponse httpResponse;
		httpResponse = httpClient.execute(httpPost);
		int httpCode = httpResponse.getStatusLine().getStatusCode();
		LogUtil.e(TAG, "httpResponseCode = " + httpCode);
		
		// Redirect count: runThread starts at 0, so the calls at 0, 1 and 2 may each follow a 307,
		// and a fourth 307 in a row reaches the call with 3 and returns null. setUrl changes the
		// request itself, so later retries in runThread start from the redirected address.
		if (HttpStatus.SC_TEMPORARY_REDIRECT == httpCode)
		{
			// 处理不超过三次的重定向请求
			if (redirectTimes > 2)
			{
				return null;
			}
			// 得到重新定向地址
			String redirectAddress = null;
			Header header = httpResponse.getFirstHeader("location");
			if (null != header
					&& !TextUtils.isEmpty(redirectAddress = header.getValue()))
			{
				// 设置重定向地址
				request.setUrl(redirectAddress);
				// 执行重定向操作
				return post(ctx, request, redirectTimes + 1);
			}
			
			// A 307 whose location header is missing or empty ends this attempt with null.
			return null;
			
		}
		else if (HttpStatus.SC_OK != httpCode)
		{
			return null;
		}
		
		// 获得Post请求后服务器返回的内容
		String responseContent = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		// 返回内容可能含有凭据，只记录长度
		LogUtil.e(TAG, "responseXMLContent length="
				+ (responseContent == null ? 0 : responseContent.length()));
		return responseContent;

	}

	/**
	 * <p>
	 * 请求出错后多次尝试和继续HttpPost操作. <br />
	 * </p>
	 * 
	 * @param ctx
	 * @param request
	 * @param cycleTimes
	 */
	public void runThread(Context ctx, BaseRequest request, int cycleTimes)
	{
		LogUtil.e(TAG, "times:" + cycleTimes
				+ ", request:"
				+ request.getRequestInfo());
		// Each failed attempt recurses with one less: starting at 5 gives attempts at 5, 4, 3, 2
		// and 1, and the call with 0 records 1005 and stops.
		if (cycleTimes <= 0)
		{
			request.setResultCode(1005);
			return;
		}
		cycleTimes = cycleTimes - 1;
		try
		{
			String response = post(ctx, request, 0);
			if (response != null)
			{
				request.parseResponse(response);
			}
			else
			{
				runThread(ctx, request, cycleTimes);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			LogUtil.logException(TAG,
					" Background thread Error,BaseThread catch Exception :"
							+ ex.toString(), ex);
			runThread(ctx, request, cycleTimes); // 若出现异常则继续循环发送请求
		}

	}

}
