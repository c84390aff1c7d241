/*
 * Fetches the country list on its own thread with up to five attempts, and stores it for SMS use
 * only when the result is non-empty.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.thread;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryRequestSender;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;

/**
 * <p>
 * 发送获取国家列表请求的线程.<br />
 * </p>
 */
public class DataRequestThread extends BaseThread
{
	/**
	 * 国家列表请求对象
	 */
	private CountryRequestSender request;
	
	private Context context;

	/**
	 * 
	 * <p>
	 * 构造方法 <br />
	 * </p>
	 * @param _context
	 * @param _request
	 */
	public DataRequestThread(Context _context, CountryRequestSender _request)
	{
		this.request = _request;
		this.context = _context;
	}

	public void run()
	{
		runThread(context, request, 5);
		// A failed or empty fetch leaves AccountUtil uncalled, so this thread never stores an
		// empty list.
		if (null != request.getCountryList() && request.getCountryList().size() > 0)
		{
			AccountUtil.setSmsCountryList(request.getCountryList());
		}
		
	}
}
