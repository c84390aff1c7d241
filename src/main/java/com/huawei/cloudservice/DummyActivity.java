/*
 * Picks an account of the fixed account type and requests its service token through the platform
 * AccountManager. When no such account exists, it starts adding one instead.
 */
package com.huawei.cloudservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

/**
 * Used only when the separate account app is installed: asks that app's authenticator for the
 * token of the current account; LoginResultCallback then broadcasts the login.
 */
public class DummyActivity extends Activity
{
    /**
     * Starts as the name from the launching bundle and is replaced by the name of the account
     * actually picked.
     */
    String accountName;

    String serviceToken;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        accountName = bundle == null ? null : bundle.getString("accountName");
        String tokenType = getIntent().getStringExtra("ServiceTokenType");
        AccountManager manager = AccountManager.get(this);
        // With no account of this type, addAccount starts the authenticator's add-account flow
        // with the caller's bundle, and the activity closes at once.
        Account[] accounts = manager.getAccountsByType("com.huawei.hwid");
        if (accounts.length == 0)
        {
            manager.addAccount("com.huawei.hwid", tokenType, null, bundle, this, null, null);
            finish();
            return;
        }
        // Defaults to the first account. A later match on the requested name replaces it, so with
        // duplicate names the last match wins.
        Account account = accounts[0];
        for (Account a : accounts)
        {
            if (a.name.equals(accountName))
            {
                account = a;
            }
        }
        accountName = account.name;
        // peekAuthToken only reads a cached token and may give null. getAuthToken then asks the
        // authenticator and reports to LoginResultCallback.
        serviceToken = manager.peekAuthToken(account, tokenType);
        manager.getAuthToken(account, tokenType, null, this, new LoginResultCallback(this), null);
    }
}
