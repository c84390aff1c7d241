/*
 * Sends the login request: the account and device fields set through the setters go into a
 * LoginReq document. readElement keeps the service token, fallback token, user id and site id from
 * the reply for the getters. All setters must be called before the request XML is built, and the
 * getters hold values only after a reply has been parsed. A tag missing from the reply leaves its
 * field null, or 0 for the site id.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Logs in with account name and password; the reply gives the service token, user id and site id. */
public class LoginRequest extends AccountServerRequest
{
    private String channelId;
    private String userName;
    private String password;
    private String imei;
    private String brand;
    private String deviceName;
    private String manufacturer;
    private String phoneModel;
    private String osVersion;
    private String uuid;
    private String tokenType;
    private String loginChannel;
    private String clientType;

    /**
     * Reply values, filled by readElement; each keeps its earlier value when a later reply lacks
     * its tag.
     */
    private String serviceToken;
    private String fallbackToken;
    private String userId;
    private int siteId;

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/login";
    }

    @Override
    protected String buildRequestXml()
    {
        // clientType goes out under the tag reqClientType, and a field never set is handed to
        // buildXml as null.
        return buildXml("LoginReq", "version", "01.01", "userName", userName, "password", password,
                "channelId", channelId, "imei", imei, "brand", brand, "deviceName", deviceName,
                "manufacturer", manufacturer, "phoneModel", phoneModel, "osVersion", osVersion, "uuid", uuid,
                "tokenType", tokenType, "loginChannel", loginChannel, "reqClientType", clientType);
    }

    @Override
    protected void readElement(XmlPullParser parser, String name) throws IOException, XmlPullParserException
    {
        if ("serviceToken".equals(name))
        {
            serviceToken = parser.nextText();
        }
        else if ("fallbackToken".equals(name))
        {
            fallbackToken = parser.nextText();
        }
        else if ("userID".equals(name))
        {
            userId = parser.nextText();
        }
        else if ("siteID".equals(name))
        {
            // The site id arrives as text and is converted with toInt from the base request.
            siteId = toInt(parser.nextText());
        }
    }

    public void setChannelId(String channelId) { this.channelId = channelId; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setPassword(String password) { this.password = password; }
    public void setImei(String imei) { this.imei = imei; }
    public void setBrand(String brand) { this.brand = brand; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public void setPhoneModel(String phoneModel) { this.phoneModel = phoneModel; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setTokenType(String tokenType) { this.tokenType = tokenType; }
    public void setLoginChannel(String loginChannel) { this.loginChannel = loginChannel; }
    public void setClientType(String clientType) { this.clientType = clientType; }

    public String getServiceToken() { return serviceToken; }
    public String getFallbackToken() { return fallbackToken; }
    public String getUserId() { return userId; }
    /**
     * This public getSiteId has the signature of the base-class method that CountryRequestSender
     * calls. On a LoginRequest it therefore returns the parsed site id, or 0 before any reply.
     */
    public int getSiteId() { return siteId; }
}
