/*
 * Receives the login result broadcast, unregisters itself so it handles one result only, then
 * updates the manager's shared static state. On success it either switches the current user name,
 * or builds an SDKAccount from the extras, saves it through AccountXml and makes it current. The
 * current name is also stored as the curName property. The handler then gets every account
 * together with the index of the current one. On cancel or failure it gets an ErrorStatus instead.
 */
package com.huawei.cloudservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

/**
 * Takes the login screens' loginSuccess / loginFailed / loginCancel broadcasts: stores the account
 * that logged in (or switches to the one chosen) and tells the caller's LoginHandler.
 */
class LoginReceiver extends BroadcastReceiver
{
    private static final String TAG = "LoginReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        LogUtil.info(TAG, "onReceive " + action);
        // The receiver may run before the manager has its context, so the context is set here,
        // before appContext is used below.
        CloudAccountManager.initAppContext(context);
        // Unregistering first means a later broadcast cannot deliver a second result to the same
        // login call.
        if (CloudAccountManager.loginReceiverRegistered)
        {
            CloudAccountManager.appContext.unregisterReceiver(CloudAccountManager.loginReceiver);
            CloudAccountManager.loginReceiverRegistered = false;
        }
        LoginHandler handler = CloudAccountManager.loginHandler;
        if ("com.huawei.cloudserive.loginSuccess".equals(action))
        {
            if (intent.getBooleanExtra("isChangeAccount", false))
            {
                CloudAccountManager.currentUserName = intent.getStringExtra("currAccount");
            }
            else
            {
                // isUseSDK defaults to true, and then the fields are top-level extras. When it is
                // false they sit in the nested "bundle" extra.
                Bundle extras = intent.getBooleanExtra("isUseSDK", true) ? intent.getExtras()
                        : intent.getBundleExtra("bundle");
                SDKAccount account = new SDKAccount();
                account.setAccountName(extras.getString("accountName"));
                account.setServiceToken(extras.getString("serviceToken"));
                account.setUserId(extras.getString("userId"));
                account.setSiteId(extras.getInt("siteId"));
                account.setDeviceId(extras.getString("deviceId"));
                account.setDeviceType(extras.getString("deviceType"));
                AccountXml.addAccount(context, CloudAccountManager.accountList, account);
                CloudAccountManager.currentUserName = account.getAccountName();
            }
            AccountUtil.setProperty(context, "curName", CloudAccountManager.currentUserName);
            if (handler != null)
            {
                CloudAccount[] accounts = CloudAccountManager.getCloudAccounts();
                handler.onLogin(accounts, CloudAccountManager.indexOfAccount(accounts, CloudAccountManager.currentUserName));
            }
        }
        else if (handler != null)
        {
            String reason = intent.getStringExtra("errorDesc");
            // A cancel always maps to 3002. A failure uses its errorCode extra, or 3003 when the
            // extra is absent. An empty description falls back to the action string.
            int code = "com.huawei.cloudserive.loginCancel".equals(action) ? 3002 : intent.getIntExtra("errorCode", 3003);
            handler.onError(new ErrorStatus(code, TextUtils.isEmpty(reason) ? action : reason));
        }
    }
}
