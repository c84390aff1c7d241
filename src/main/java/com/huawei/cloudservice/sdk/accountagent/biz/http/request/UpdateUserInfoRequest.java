/*
 * Sends an UpdateUserInfoReq built from the user id and the birth date, national code and gender
 * of the set UserInfo. readElement reads nothing from the reply.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;

import org.xmlpull.v1.XmlPullParser;

/** Saves a user's gender, birth date and country; the reply is the result code alone. */
public class UpdateUserInfoRequest extends AccountServerRequest
{
    private String userId;
    /**
     * Must be set before the request XML is built, since buildRequestXml calls its getters
     * directly.
     */
    private UserInfo userInfo;

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/updateUserInfo";
    }

    @Override
    protected String buildRequestXml()
    {
        // nationalCode is the tag that carries the country.
        return buildXml("UpdateUserInfoReq", "version", "01.01", "userID", userId,
                "birthDate", userInfo.getBirthDate(), "nationalCode", userInfo.getNationalCode(),
                "gender", userInfo.getGender());
    }

    @Override
    protected void readElement(XmlPullParser parser, String name)
    {
        // the reply of an update carries nothing beside the result
    }

    public void setUserId(String userId) { this.userId = userId; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
}
