/*
 * Static helpers that assemble two ready-to-use requests from the Android context and caller
 * values. One is an SMS gateway request for a given account. The other is a login-flagged SMS auth
 * request whose account name and device ID come from the same virtual phone value.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsUtil;

public class RequestFactory
{
    public static BaseHttpRequest createSimpleRequest(Context context, String userAccount)
    {
        SmsGatewayRequest request = new SmsGatewayRequest();
        request.setAccountType("0");
        request.setUserAccount(userAccount);
        request.setDeviceParam(DeviceInfoUtil.getDeviceParam(context));
        request.setRequestCode(70002039);
        return request;
    }

    public static BaseHttpRequest createVirtualPhoneRequest(Context context, String appId, String loginChannel, String password)
    {
        UserSmsAuthRequest request = new UserSmsAuthRequest();
        // The same value fills both the "virtualphone=" account and the device ID, so the two
        // always match within one request.
        String virtualPhone = SmsUtil.getDeviceIdOrStoredAuthCode(context);
        request.setUserAccount("virtualphone=" + virtualPhone);
        request.setPassword(password);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceType(DeviceInfoUtil.getDeviceType(context));
        deviceInfo.setDeviceID(virtualPhone);
        deviceInfo.setTerminalType(DeviceInfoUtil.getTerminalType());
        request.setDeviceInfo(deviceInfo);
        // This request uses account type "1", while createSimpleRequest uses "0".
        request.setAccountType("1");
        request.setAppId(appId);
        request.setLoginChannel(loginChannel);
        request.setLoginFlag(true);
        return request;
    }
}
