/*
 * Asks getSmsGateway for the SMS gateway numbers: the setters fill a GetSmsGatewayReq, and
 * readElement stores primaryAccount and secondaryAccount from the reply for the getters. The
 * setters must be called before the XML is built.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Asks for the number the up-SMS of quick register goes to (a primary and a secondary gateway). */
public class SmsGatewayRequest extends AccountServerRequest
{
    private String accountType;
    private String userAccount;
    private String deviceParam;
    /**
     * Sent as its decimal text; when never set, it goes out as 0.
     */
    private int requestCode;

    /**
     * Stay null when the reply has no such tag.
     */
    private String primaryAccount;
    private String secondaryAccount;

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/getSmsGateway";
    }

    /** The quick-register screen and thread handle a failed gateway request themselves. */
    @Override
    public boolean isErrorHandled()
    {
        return true;
    }

    @Override
    protected String buildRequestXml()
    {
        // Each field not set is passed to buildXml as null.
        return buildXml("GetSmsGatewayReq", "version", "01.01", "accountType", accountType, "userAccount", userAccount,
                "deviceParam", deviceParam, "requestCode", String.valueOf(requestCode));
    }

    @Override
    protected void readElement(XmlPullParser parser, String name) throws IOException, XmlPullParserException
    {
        if ("primaryAccount".equals(name))
        {
            primaryAccount = parser.nextText();
        }
        else if ("secondaryAccount".equals(name))
        {
            // A reply with only a primary gateway leaves secondaryAccount null, so callers check
            // it before using it.
            secondaryAccount = parser.nextText();
        }
    }

    public void setAccountType(String accountType) { this.accountType = accountType; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setDeviceParam(String deviceParam) { this.deviceParam = deviceParam; }
    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }

    public String getPrimaryAccount() { return primaryAccount; }
    public String getSecondaryAccount() { return secondaryAccount; }
}
