/*
 * Builds a ServiceTokenAuthReq XML body that checks a service token, or an account and password,
 * for this device, and reads the result and any error from the XML reply. forToken collects the
 * token and device and login details into a new instance. buildRequestXml writes them with fixed
 * defaults for the fields no setter reaches. parseResponse fills the inherited resultCode,
 * errorCode and errorDesc. getUrl gives the fixed endpoint.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.CountryInfoParser;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.encrypt.PasswordEncrypter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ServiceTokenAuthRequest extends BaseHttpRequest {
    private String serviceToken;
    private String reqClientType = "7";
    private String deviceType;
    private String loginChannel;
    private String deviceId;
    private String mhid;
    private String uuid;
    /**
     * appId starts as "" so that buildRequestXml falls back to its default id unless a non-empty
     * id is set.
     */
    private String appId = "";
    private String accountName;
    private String password;
    private String checksum;

    private String serviceTokenAuthUrl = "https://accounts.example/AccountServer/IUserInfoMng/serviceTokenAuth";

    public ServiceTokenAuthRequest()
    {
        // The inherited requestMethod is set to 0 for every instance, including those built by
        // forToken.
        this.requestMethod = 0;
    }

    /** A check of the app's service token from this device, in its login channel and client type. */
    public static ServiceTokenAuthRequest forToken(Context context, String appId, String token, int siteId)
    {
        ServiceTokenAuthRequest request = new ServiceTokenAuthRequest();
        request.setAppId(appId);
        // The service token goes through PasswordEncrypter rather than being sent as stored.
        request.setServiceToken(PasswordEncrypter.encrypter(context, token));
        request.setDeviceId(DeviceInfoUtil.getDeviceId(context));
        request.setMhid(DeviceInfoUtil.getMhid(context));
        request.setUuid(DeviceInfoUtil.getUuid(context));
        request.setDeviceType(DeviceInfoUtil.getDeviceType(context));
        request.setLoginChannel(AccountUtil.getLoginChannel(context, "cloud"));
        request.setReqClientType(AccountUtil.getRequestClientType(context));
        // siteId goes to the inherited setter; buildRequestXml does not write it.
        request.setSiteId(siteId);
        return request;
    }

    @Override
    protected  void parseResponse(String responseStr)
            throws IOException, XmlPullParserException
    {
        XmlPullParser parser = CountryInfoParser.createXmlPullParser(responseStr.getBytes("UTF-8"));
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("result".equals(name)) {
                        this.resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                    }
                    // On success nothing else is read. This break leaves only the switch, so the
                    // loop still runs to END_DOCUMENT, but each later START_TAG skips the error
                    // checks.
                    if (this.resultCode == 0) {
                        break;
                    }
                    if ("errorCode".equals(name)) {
                        // Non-numeric errorCode text throws NumberFormatException; a result
                        // element without resultCode does the same at the valueOf above.
                        this.errorCode = Integer.valueOf(parser.nextText());
                    }
                    if ("errorDesc".equals(name)) {
                        this.errorDesc = parser.nextText();
                    }
                    break;
            }
        }
    }

    @Override
    @SneakyThrows
    protected String buildRequestXml(){
        XmlSerializer serializer;

        String packedString = null;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            serializer = CountryInfoParser.createXmlSerializer(outputStream);
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, "ServiceTokenAuthReq");
            CountryInfoParser.setTextInTag(serializer, "version", "01.01");
            CountryInfoParser.setTextInTag(serializer, "serviceToken", this.serviceToken);
            // With accountName null only the token is sent. Once setAccountName is called,
            // userAccount, password and checksum follow serviceToken in the body.
            if (this.accountName != null) {
                // loginByPassword: the account and its (encrypted) password stand in for a token
                CountryInfoParser.setTextInTag(serializer, "userAccount", this.accountName);
                CountryInfoParser.setTextInTag(serializer, "password", this.password);
                CountryInfoParser.setTextInTag(serializer, "checksum", this.checksum);
            }
            // The fallback is used when appId is null or empty. For example, "" sends
            // com.huawei.accountagent and "abc" sends abc.
            String newAppId = "com.huawei.accountagent";
            if (!TextUtils.isEmpty(this.appId)) {
                newAppId = this.appId;
            }
            CountryInfoParser.setTextInTag(serializer, "appID", newAppId);
            serializer.startTag(null, "deviceInfo");
            CountryInfoParser.setTextInTag(serializer, "deviceID", this.deviceId);
            CountryInfoParser.setTextInTag(serializer, "deviceType", this.deviceType);
            // terminalType is read from DeviceInfoUtil each time the body is built rather than
            // stored in a field.
            CountryInfoParser.setTextInTag(serializer, "terminalType", DeviceInfoUtil.getTerminalType());
            serializer.endTag(null, "deviceInfo");
            CountryInfoParser.setTextInTag(serializer, "reqClientType", this.reqClientType);
            // clientIP is always sent empty, and chkAcctChange and isGetAccount are always "0"; no
            // setter reaches them.
            CountryInfoParser.setTextInTag(serializer, "clientIP", "");
            CountryInfoParser.setTextInTag(serializer, "loginChannel", this.loginChannel);
            CountryInfoParser.setTextInTag(serializer, "mhid", this.mhid);
            CountryInfoParser.setTextInTag(serializer, "uuid", this.uuid);
            CountryInfoParser.setTextInTag(serializer, "chkAcctChange", "0");
            CountryInfoParser.setTextInTag(serializer, "isGetAccount", "0");
            serializer.endTag(null, "ServiceTokenAuthReq");
            serializer.endDocument();
            // The body is decoded as UTF-8, matching the encoding declared in startDocument.
            packedString = outputStream.toString("UTF-8");
            // The request carries the service token, so only its size is logged.
            LogUtil.e("AccountSDK_log[1.3.7.11]:ServiceTokenAuthRequest",
                    "packedString length:" + packedString.length());
        }
        finally {
            // Closing a ByteArrayOutputStream has no effect; the body was already taken by
            // toString.
            outputStream.close();
        }

        return packedString;
    }

    @Override
    public String getUrl()
    {
        return this.serviceTokenAuthUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setReqClientType(String reqClientType)
    {
        this.reqClientType = reqClientType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setServiceToken(String serviceToken)
    {
        this.serviceToken = serviceToken;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setMhid(String mhid) {
        this.mhid = mhid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * This writes the same field as setReqClientType, so whichever is called last wins, including
     * over the value forToken set.
     */
    public void setClientType(String clientType) {
        this.reqClientType = clientType;
    }
}
