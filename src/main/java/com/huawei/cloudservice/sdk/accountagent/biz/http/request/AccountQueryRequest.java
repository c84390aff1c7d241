/*
 * Builds a GetUserInfoReq with the user ID and the range flag, then reads the reply's user info,
 * login info, devices and account entries into fields. Parsing is driven by AccountServerRequest:
 * each start tag of a successful reply reaches readElement. Container tags create objects, and the
 * field tags that follow fill the most recent one. The lists keep entries in reply order and are
 * read through the getters after parseResponse.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserAccountInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserLoginInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a user's data. queryRangeFlag has four 0/1 flags: user info, login info, devices, account
 * names; the reply holds the parts asked for.
 */
public class AccountQueryRequest extends AccountServerRequest
{
    private String userId;
    private String queryRangeFlag;

    private UserInfo userInfo;
    private UserLoginInfo userLoginInfo;
    /**
     * The lists start empty and are never cleared, so parsing a second reply into the same object
     * appends to them.
     */
    private final ArrayList<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
    private final ArrayList<UserAccountInfo> userAccountInfoList = new ArrayList<UserAccountInfo>();
    private DeviceInfo currentDevice;
    private UserAccountInfo currentAccount;

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/getUserInfo";
    }

    @Override
    protected String buildRequestXml()
    {
        return buildXml("GetUserInfoReq", "version", "01.01", "userID", userId, "queryRangeFlag", queryRangeFlag);
    }

    /**
     * Relies on tag order: each field tag is assigned to the object created by the last container
     * tag of its kind.
     */
    @Override
    protected void readElement(XmlPullParser parser, String name) throws IOException, XmlPullParserException
    {
        if ("userInfo".equals(name))
        {
            userInfo = new UserInfo();
        }
        else if ("userLoginInfo".equals(name))
        {
            userLoginInfo = new UserLoginInfo();
        }
        else if ("deviceInfo".equals(name))
        {
            // Each deviceInfo tag adds a new entry and makes it current, so the deviceID,
            // deviceType and terminalType tags that follow fill the device just opened.
            currentDevice = new DeviceInfo();
            deviceInfoList.add(currentDevice);
        }
        else if ("userAccountInfo".equals(name))
        {
            // Same pattern as devices: accountType, accountState and userAccount fill the entry
            // added here.
            currentAccount = new UserAccountInfo();
            userAccountInfoList.add(currentAccount);
        }
        else if ("birthDate".equals(name)) { userInfo.setBirthDate(parser.nextText()); }
        else if ("nationalCode".equals(name)) { userInfo.setNationalCode(parser.nextText()); }
        else if ("gender".equals(name)) { userInfo.setGender(parser.nextText()); }
        else if ("lastLoginTime".equals(name)) { userLoginInfo.setLastLoginTime(parser.nextText()); }
        else if ("lastLoginIP".equals(name)) { userLoginInfo.setLastLoginIP(parser.nextText()); }
        else if ("deviceID".equals(name)) { currentDevice.setDeviceID(parser.nextText()); }
        else if ("deviceType".equals(name)) { currentDevice.setDeviceType(parser.nextText()); }
        else if ("terminalType".equals(name)) { currentDevice.setTerminalType(parser.nextText()); }
        else if ("accountType".equals(name)) { currentAccount.setAccountType(parser.nextText()); }
        else if ("accountState".equals(name)) { currentAccount.setAccountState(parser.nextText()); }
        else if ("userAccount".equals(name)) { currentAccount.setUserAccount(parser.nextText()); }
    }

    public void setUserId(String userId) { this.userId = userId; }
    public void setQueryRangeFlag(String queryRangeFlag) { this.queryRangeFlag = queryRangeFlag; }

    public UserInfo getUserInfo() { return userInfo; }
    public UserLoginInfo getUserLoginInfo() { return userLoginInfo; }
    /**
     * Both list getters return the internal lists, not copies.
     */
    public List<DeviceInfo> getDeviceInfoList() { return deviceInfoList; }
    public ArrayList<UserAccountInfo> getUserAccountInfoList() { return userAccountInfoList; }
}
