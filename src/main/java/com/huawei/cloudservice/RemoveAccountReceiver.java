/*
 * Reacts to the account-removal broadcast by reporting a logout to the registered LoginHandler,
 * with the current accounts and the removed account's position.
 */
package com.huawei.cloudservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

public class RemoveAccountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(intent.getAction())) {
            String removedAccount = intent.getExtras().getString("removedAccount");
            LogUtil.debug("RemoveAccountReceiver", removedAccount + " will be removed");
            LoginHandler handler = CloudAccountManager.getLoginHandler();
            // With no handler registered, the broadcast only produces the debug log.
            if (handler != null) {
                CloudAccount[] accounts = CloudAccountManager.getCloudAccounts();
                // The index is computed against this freshly fetched array, so it refers to
                // positions in exactly that array.
                handler.onLogout(accounts, CloudAccountManager.indexOfAccount(accounts, removedAccount));
            }
        }
    }
}
