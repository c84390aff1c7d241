/*
 * Sends a CheckPasswordReq with the account name, password, account type and client type.
 * readElement reads nothing from the reply, so the outcome is whatever the base request records
 * from the result.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import org.xmlpull.v1.XmlPullParser;

/** Asks whether a password is the account's; the reply is the result code alone. */
public class PasswordCheckRequest extends AccountServerRequest
{
    private String userName;
    private String password;
    private String accountType;
    private String clientType;

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/checkPassword";
    }

    @Override
    protected String buildRequestXml()
    {
        // userName is sent under the tag userAccount and clientType under reqClientType, so the
        // field names differ from the wire names.
        return buildXml("CheckPasswordReq", "version", "01.01", "userAccount", userName, "password", password,
                "accountType", accountType, "reqClientType", clientType);
    }

    @Override
    protected void readElement(XmlPullParser parser, String name)
    {
        // the reply of a password check carries nothing beside the result
    }

    public void setUserName(String userName) { this.userName = userName; }
    public void setPassword(String password) { this.password = password; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public void setClientType(String clientType) { this.clientType = clientType; }
}
