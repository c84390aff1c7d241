/*
 * Sends a UserSmsAuthReq with the account, password, type, app id, login channel, login flag and
 * device fields. readElement copies the login result of the reply into fields the getters expose.
 * The setters must run before the XML is built. The same instance can be sent again for each poll,
 * and since readElement only assigns the tags present, a field missing from a later reply keeps
 * the value of an earlier one.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Polls the result of quick register: the server has matched the up-SMS carrying the code to a
 * phone number, and logs that number in (registerFlag 1 when it made a new account, 0 when the
 * number already had one). Error 70002039 means the SMS has not arrived yet.
 */
public class UserSmsAuthRequest extends AccountServerRequest
{
    private String userAccount;
    private String password;
    private DeviceInfo deviceInfo;
    private String accountType;
    private String appId;
    private String loginChannel;
    /**
     * Sent as "1" when true and "0" when false; false is the default.
     */
    private boolean loginFlag;

    /**
     * Holds the reply's userAccount tag, kept apart from userAccount, which is what the request
     * sent.
     */
    private String rawAccount;
    private String serviceToken;
    private String fallbackServiceToken;
    private String userId;
    private int siteId;
    private String phoneNumber;
    /**
     * Kept as the reply's text, not converted to a number.
     */
    private String registerFlag;

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/userSmsAuth";
    }

    /** The quick-register screen and thread handle every outcome of the poll themselves (70002039 means poll again). */
    @Override
    public boolean isErrorHandled()
    {
        return true;
    }

    @Override
    protected String buildRequestXml()
    {
        return buildXml("UserSmsAuthReq", "version", "01.01", "userAccount", userAccount, "password", password,
                "accountType", accountType, "appID", appId, "loginChannel", loginChannel,
                "loginFlag", loginFlag ? "1" : "0",
                "deviceID", deviceInfo == null ? null : deviceInfo.getDeviceID(),
                "deviceType", deviceInfo == null ? null : deviceInfo.getDeviceType(),
                "terminalType", deviceInfo == null ? null : deviceInfo.getTerminalType());
    }

    @Override
    protected void readElement(XmlPullParser parser, String name) throws IOException, XmlPullParserException
    {
        // The fallbackToken tag lands in fallbackServiceToken, and siteID is converted from text
        // with the base request's toInt.
        if ("userAccount".equals(name)) { rawAccount = parser.nextText(); }
        else if ("serviceToken".equals(name)) { serviceToken = parser.nextText(); }
        else if ("fallbackToken".equals(name)) { fallbackServiceToken = parser.nextText(); }
        else if ("userID".equals(name)) { userId = parser.nextText(); }
        else if ("siteID".equals(name)) { siteId = toInt(parser.nextText()); }
        else if ("phoneNumber".equals(name)) { phoneNumber = parser.nextText(); }
        else if ("registerFlag".equals(name)) { registerFlag = parser.nextText(); }
    }

    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setPassword(String password) { this.password = password; }
    public void setDeviceInfo(DeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setLoginChannel(String loginChannel) { this.loginChannel = loginChannel; }
    public void setLoginFlag(boolean loginFlag) { this.loginFlag = loginFlag; }

    public String getRawAccount() { return rawAccount; }
    public String getServiceToken() { return serviceToken; }
    public String getFallbackServiceToken() { return fallbackServiceToken; }
    public String getUserId() { return userId; }
    /**
     * Has the signature of the base-class getSiteId, so on this request it returns the site id
     * from the reply, or 0 before one is parsed.
     */
    public int getSiteId() { return siteId; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getRegisterFlag() { return registerFlag; }
}
