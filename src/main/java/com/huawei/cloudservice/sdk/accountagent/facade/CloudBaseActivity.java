/*
 * Keeps the signed-in user's id, account name and token in a static map shared by every instance
 * in the process, and in onStart flags a relogin when any of the three is empty. getAccountName
 * reads this map, so BaseActivity.sendRequest attaches the saved account to requests.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.util.HashMap;

/**
 * 本类保存用户会话数据，供各界面共享
 */
public class CloudBaseActivity extends BaseActivity
{
    private boolean autoRelogin = true;
    /**
     * Raw HashMap holding Strings under userId, accountName and authToken and a Boolean under
     * reLogin; because it is static, a value saved by one activity is seen by all others until
     * overwritten.
     */
    private static HashMap sessionData = new HashMap();

    /**
     * 保存用户相关信息，用于不同activity之间数据共享
     * 
     * @param userId
     *            用户ID
     * 
     * @param accountName
     *            帐号名称
     * 
     * @param serviceToken
     *            用户信息
     */
    protected void saveUserData(String userId, String accountName, String serviceToken)
    {
        // Null or empty values are stored as empty strings, so the getters return "" and not null
        // for these keys.
        if (TextUtils.isEmpty(userId))
        {
            userId = "";
        }
        sessionData.put("userId", userId);
        if (TextUtils.isEmpty(accountName))
        {
            accountName = "";
        }
        sessionData.put("accountName", accountName);
        if (TextUtils.isEmpty(serviceToken))
        {
            serviceToken = "";
        }
        sessionData.put("authToken", serviceToken);
    }

    /**
     * 用于获取当前用户的帐号名称<br>
     * 
     */
    @Override
    protected String getAccountName()
    {
        String name = "";
        if (sessionData.containsKey("accountName"))
        {
            name = (String) sessionData.get("accountName");
        }
        return name;
    }

    /**
     * 用于获取当前用户ID<br>
     * 
     * 
     */
    public String getSessionUserId()
    {
        String userId = "";
        if (sessionData.containsKey("userId"))
        {
            userId = (String) sessionData.get("userId");
        }
        return userId;
    }

    /**
     * 用于获取当前用户的serviceToken<br>
     * 
     * 
     */
    protected String getAuthToken()
    {
        String token = "";
        if (sessionData.containsKey("authToken"))
        {
            token = (String) sessionData.get("authToken");
        }
        return token;
    }

    /**
     * 设置是否需要重新登录
     * 
     */
    protected void setReLogin(boolean reLogin)
    {
        sessionData.put("reLogin", reLogin);
        LogUtil.error("HwID_SDK_log[1.3.7.11]:CloudBaseActivity", "setReLogin: new reLogin = " + reLogin);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        // autoRelogin is private, starts true and is never reassigned, so this check runs on every
        // start; a missing key reads as empty, so the flag is set on any start before saveUserData
        // has been called.
        if (autoRelogin
                && (TextUtils.isEmpty(getSessionUserId()) || TextUtils.isEmpty(getAccountName()) || TextUtils
                        .isEmpty(getAuthToken())))
        {
            setReLogin(true);
            LogUtil.error("HwID_SDK_log[1.3.7.11]:CloudBaseActivity", "user data is empty, we will relogin later");
        }
        super.onStart();
    }


}
