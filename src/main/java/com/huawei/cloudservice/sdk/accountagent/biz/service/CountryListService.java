/*
 * Starts a country code lookup. It copies the global site id onto a CountryRequestSender and the
 * device country code onto a CountryCodeRequest, hands each to its own background thread, and then
 * stops the service.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.cloudservice.sdk.accountagent.biz.thread.DataRequestThread;
import com.huawei.cloudservice.sdk.accountagent.biz.thread.GetIpThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryCodeRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryRequestSender;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;

/**
 * 本类完成获取国家码的服务
 */
public class CountryListService extends Service
{
    CountryRequestSender requestSender = new CountryRequestSender(this);
    CountryCodeRequest countryCodeRequest = new CountryCodeRequest();

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returns null, so the service cannot be bound and works only through start requests.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        requestSender.setSiteId(AccountUtil.getGlobalSiteId(this));
        countryCodeRequest.setCountryCode(DeviceInfoUtil.getCountryCode(this));
        new GetIpThread(countryCodeRequest, this).start();
        new DataRequestThread(this, requestSender).start();
        // stopSelf runs right after both threads start, and they are not joined, so the lookups
        // keep running after the service stops.
        stopSelf();
    }
}
