/*
 * Drives an SMS-based quick login for a Context. updateAccount picks the phone account.
 * requestSmsCode creates a verify token, registers an SMS result receiver and sends the SMS in the
 * background. scheduleTimeout posts message 22 after 10 seconds, and onSmsSent stores the token,
 * unregisters the receiver and removes that message. buildRequest turns the SMS code and token
 * into a UserSmsAuthRequest, and buildLoginBundle turns its result into a Bundle, also saving
 * login info when isUseSDK is true. The receiver and tokens are instance state, so a second flow
 * on the same helper replaces them.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.SmsGatewayRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.RequestFactory;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UserSmsAuthRequest;
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickRegisterActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsUtil;
import com.huawei.cloudservice.sdk.accountagent.util.encrypt.PasswordEncrypter;

public class QuickLoginHelper
{
    private Context context;

    private String countryCodePrefix;

    private String verifyToken;

    private String account;

    /**
     * Set by requestSmsCode and reset to null once unregistered.
     */
    private BroadcastReceiver smsReceiver;

    public QuickLoginHelper(Context context)
    {
        this.context = context;
    }

    public void cancelSmsReceiver()
    {
        unregisterSmsReceiver();
    }

    public Bundle buildLoginBundle(UserSmsAuthRequest serviceResponse, String loginSID , boolean isUseSDK)
    {
        // account must be non-null and at least as long as the converted calling code, or
        // stripCountryCode throws.
        String account = serviceResponse.getRawAccount();
        String strippedAccount = this.stripCountryCode(account);
        String token = serviceResponse.getServiceToken();
        // An empty service token is replaced by getFallbackServiceToken.
        if (TextUtils.isEmpty(token))
        {
            token = serviceResponse.getFallbackServiceToken();
        }
        String userId = serviceResponse.getUserId();
        int siteId = serviceResponse.getSiteId();
        String deviceId = DeviceInfoUtil.getDeviceId(context);
        String deviceType = DeviceInfoUtil.getDeviceType(context);
        String deviceTypeWithId = DeviceInfoUtil.getDeviceType(context,
                DeviceInfoUtil.getDeviceId(context));
        // In SDK mode, context must be a QuickRegisterActivity, or the cast throws
        // ClassCastException.
        if (isUseSDK)
        {
            String countryCode = AccountUtil.getIpCountryCallingCode(context);
            ((QuickRegisterActivity) context).saveLoginData(userId,
                    strippedAccount, token);
            // A null or empty loginSID is replaced by a fixed default before
            // PasswordEncrypter.encrypter processes it.
            loginSID = (loginSID==null || loginSID.length()==0) ? "9E24620035056FF90B7E2680555BDF8C" : loginSID;
            String newSID = PasswordEncrypter.encrypter(context,
                    loginSID);
            AccountUtil.saveLoginInfo(context, strippedAccount,
                    "2", countryCode,
                    newSID, token, userId, siteId, deviceId, deviceTypeWithId);
        }
        Bundle bundle = new Bundle();
        // Only SDK mode sets isUseSDK and completed and stores the stripped account and the device
        // type built with the device id; the other mode stores the raw account and the plain
        // device type.
        if (isUseSDK)
        {
            bundle.putBoolean("isUseSDK", true);
            bundle.putBoolean("completed", true);
        }
        bundle.putString("accountName", isUseSDK ? strippedAccount : account);
        bundle.putString("serviceToken", token);
        bundle.putString("userId", userId);
        bundle.putInt("siteId", siteId);
        bundle.putString("deviceId", deviceId);
        bundle.putString("deviceType", isUseSDK ? deviceTypeWithId : deviceType);
        return bundle;
    }

    public UserSmsAuthRequest buildRequest(String smsCode, String anonymousToken)
    {
        String clientToken = verifyToken;
        if (!TextUtils.isEmpty(countryCodePrefix))
        {
            // With a prefix, the client token is the prefix, a space, then verifyToken; with a
            // null or empty prefix it is verifyToken alone.
            clientToken = countryCodePrefix + " " + verifyToken;
        }
        // The cast assumes createVirtualPhoneRequest returns a UserSmsAuthRequest.
        return (UserSmsAuthRequest) RequestFactory.createVirtualPhoneRequest(context, smsCode,
                anonymousToken, clientToken);
    }

    public String getAccount()
    {
        return account;
    }

    public void scheduleTimeout(Handler handler)
    {
        // Message 22 fires after 10000 ms unless onSmsSent removes it first.
        handler.sendEmptyMessageDelayed(22,
                10000L);
    }

    public void requestSmsCode(Handler handler, String extraInfo)
    {
        // The prefix is read again on each request from SmsUtil.loadAuthCode, while onSmsSent
        // stores the current verifyToken through saveAuthCode.
        countryCodePrefix = SmsUtil.loadAuthCode(context);
        verifyToken = SmsUtil.generateSmsCode();
        String smsBody = SmsUtil.buildSmsContent(context, verifyToken,
                extraInfo);
        // The receiver reports to the handler with codes 20 and 24, and message 21 is passed along
        // with the send; account, set earlier by updateAccount, is passed to sendSmsInBackground.
        smsReceiver = SmsUtil.createSmsResultReceiver(handler,
                20,
                24);
        SmsUtil.registerSmsReceiver(context, smsReceiver);
        Message message = handler
                .obtainMessage(21);
        SmsUtil.sendSmsInBackground(context, account, smsBody, message);
    }

    public void updateAccount(SmsGatewayRequest accountResponse)
    {
        String primaryName = accountResponse.getPrimaryAccount();
        String secondaryName = accountResponse.getSecondaryAccount();
        // The primary account is used unless it is empty; otherwise the secondary one is used,
        // which may itself be empty or null.
        if (TextUtils.isEmpty(primaryName))
        {
            account = secondaryName;
        }
        else
        {
            account = primaryName;
        }
    }

    public void setVerifyToken(String verifyToken)
    {
        this.verifyToken = verifyToken;
    }

    public String getVerifyToken()
    {
        return verifyToken;
    }

    public void onSmsSent(Handler handler)
    {
        // Cancelling the receiver and removing message 22 here keeps the timeout from being
        // delivered after a successful send.
        SmsUtil.saveAuthCode(context, verifyToken);
        LogUtil.debug("HwID_SDK_log[1.3.7.11]:QuickLoginHelper", "sms send success, cancel sms reveiver");
        unregisterSmsReceiver();
        handler.removeMessages(22);
    }

    public void setCountryCodePrefix(String countryCodePrefix)
    {
        this.countryCodePrefix = countryCodePrefix;
    }

    public String stripCountryCode(String account)
    {
        String code = AccountUtil.getIpCountryCallingCode(context);
        // Drops as many leading characters as the converted calling code has, without checking
        // what they are: if replacePlusWithZeros returns 4 characters, the first 4 characters of
        // account are removed.
        return account.substring(AccountUtil.replacePlusWithZeros(code)
                .length());
    }

    private void unregisterSmsReceiver()
    {
        try
        {
            // The null check and the reset make a repeated call do nothing; the catch covers a
            // receiver the Context no longer holds, for which unregisterReceiver throws
            // IllegalArgumentException.
            if (smsReceiver != null)
            {
                LogUtil.debug("HwID_SDK_log[1.3.7.11]:QuickLoginHelper",
                        "sms send timeout, cancel sms reveiver");
                context.unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:QuickLoginHelper",
                    "unregisterReceiver error" + e.getMessage(), e);
        }
    }
}
