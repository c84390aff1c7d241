/*
 * Sends a ChangePasswordReq with the account, the old and new passwords, the account type, the
 * client type and the device fields. Only the shared result and error handling applies to the
 * reply.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import org.xmlpull.v1.XmlPullParser;

/** Replaces the account's password (both sent encrypted); the reply is the result code alone. */
public class ChangePasswordRequest extends AccountServerRequest
{
    private String accountName;
    private String oldPassword;
    private String newPassword;
    private String accountType;
    private String reqClientType;
    private String deviceId;
    private String deviceType;

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/changePassword";
    }

    @Override
    protected String buildRequestXml()
    {
        // Body elements follow the argument order: version, userAccount, the two passwords,
        // accountType, reqClientType, deviceID, deviceType. Null fields are passed to setTextInTag
        // as they are.
        return buildXml("ChangePasswordReq", "version", "01.01", "userAccount", accountName,
                "oldPassword", oldPassword, "newPassword", newPassword, "accountType", accountType,
                "reqClientType", reqClientType, "deviceID", deviceId, "deviceType", deviceType);
    }

    @Override
    protected void readElement(XmlPullParser parser, String name)
    {
        // the reply of a password change carries nothing beside the result
    }

    /**
     * Set these before the request is sent, because buildRequestXml reads the fields at that
     * point.
     */
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setOldPassword(String oldPassword) { this.oldPassword = oldPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public void setReqClientType(String reqClientType) { this.reqClientType = reqClientType; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
}
