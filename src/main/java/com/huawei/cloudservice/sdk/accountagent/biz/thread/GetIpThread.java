package com.huawei.cloudservice.sdk.accountagent.biz.thread;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryCodeRequest;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

/**
 * 获取IP所在国家信息并保存的线程
 * 
 */
public class GetIpThread extends BaseThread
{
	private static final String TAG = "HwID_SDK_log[1.3.7.11]:GetIpThread";

	private CountryCodeRequest request;
	
	private Context ctx;

	public GetIpThread(CountryCodeRequest _request, Context _ctx) {
		request = _request;
		ctx = _ctx;
	}

	@Override
    public void run() {
        String STR = null;
        String ENG = null;
        String CodeNumber = null;
        String CountryDomain = null;
        // Up to five attempts. Response fields are read only when the result code is 0; otherwise
        // every value falls back to its default below.
        runThread(ctx, request, 5);
        if (0 == request.getResultCode())
        {
            STR = request.getCallingCode();
            ENG = request.getNativeName();
            CountryDomain = request.getEnglishName();
            CodeNumber = request.getCountryCode();
            if (null != STR)
            {
                LogUtil.e(TAG, "GetIpThread:STR =" + STR.substring(STR.indexOf("+") + 1));
            }
        }
        
        // Each missing or empty value is replaced on its own, so a partial response is saved mixed
        // with defaults. All four values are always saved.
        if (null == STR || "".equals(STR))
        {
            STR = "+86";
        }
        if (null == ENG || "".equals(ENG))
        {
            ENG = "中国";
        }
        if (null == CountryDomain || "".equals(CountryDomain))
        {
            CountryDomain = "CHINA";
        }
        if (null == CodeNumber || "".equals(CodeNumber))
        {   
            CodeNumber = "cn";
        }
        AccountUtil.saveIpCountryCallingCode(ctx, STR);
        AccountUtil.saveIpCountryNativeName(ctx, ENG);
        AccountUtil.saveIpCountryEnglishName(ctx, CountryDomain);
        AccountUtil.saveIpCountryCode(ctx, CodeNumber);
    }
}
