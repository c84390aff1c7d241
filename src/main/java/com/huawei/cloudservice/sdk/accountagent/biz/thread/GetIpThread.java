/*
 * Looks up the country of the device's IP with up to five attempts and saves its calling code,
 * native name, English name and country code through AccountUtil. Values are read from the request
 * only when its result code is 0. Any field still null or empty is then given a default before all
 * four are saved, so saving happens even when the request failed.
 */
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
        String callingCode = null;
        String nativeName = null;
        String countryCode = null;
        String englishName = null;
        runThread(ctx, request, 5);
        if (0 == request.getResultCode())
        {
            callingCode = request.getCallingCode();
            nativeName = request.getNativeName();
            englishName = request.getEnglishName();
            countryCode = request.getCountryCode();
            if (null != callingCode)
            {
                // Logs the part after the first '+': "+86" logs "86"; without a '+', indexOf gives
                // -1 and the whole string is logged.
                LogUtil.e(TAG, "GetIpThread:STR =" + callingCode.substring(callingCode.indexOf("+") + 1));
            }
        }
        
        // Each field falls back on its own, so a partial reply can mix server values with
        // defaults.
        if (null == callingCode || "".equals(callingCode))
        {
            callingCode = "+86";
        }
        if (null == nativeName || "".equals(nativeName))
        {
            nativeName = "中国";
        }
        if (null == englishName || "".equals(englishName))
        {
            englishName = "CHINA";
        }
        if (null == countryCode || "".equals(countryCode))
        {   
            countryCode = "cn";
        }
        AccountUtil.saveIpCountryCallingCode(ctx, callingCode);
        AccountUtil.saveIpCountryNativeName(ctx, nativeName);
        AccountUtil.saveIpCountryEnglishName(ctx, englishName);
        AccountUtil.saveIpCountryCode(ctx, countryCode);
    }
}
