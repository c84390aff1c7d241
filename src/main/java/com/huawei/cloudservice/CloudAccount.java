/*
 * Wraps a CloudAccountManager and gives the app its account operations. Static calls start login,
 * read the current user name, look up an account by user ID and ask the server about a service
 * token. Instance calls read the manager's account data or start logout, a password change, the
 * account screens and server queries. Every instance call forwards to the one manager in the
 * field, so objects built on the same manager share its state. Asynchronous calls report through a
 * LoginHandler or a CloudRequestHandler, not through return values.
 */
package com.huawei.cloudservice;

import android.content.Context;
import android.os.Bundle;

import com.huawei.cloudservice.exception.AcctHasNotLoginException;
import com.huawei.cloudservice.helper.exception.ParamsErrorException;
import com.huawei.cloudservice.sdk.accountagent.biz.thread.RequestResultThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ServiceTokenAuthRequest;

/** The account SDK as the app sees it: one logged-in account, and the SDK's static calls. */
public class CloudAccount
{
    /**
     * The manager that owns this account's data. It is set once by the package-private
     * constructor, so only code in this package creates instances.
     */
    final CloudAccountManager manager;

    CloudAccount(CloudAccountManager manager)
    {
        this.manager = manager;
    }

    public static String getCurrLoginUserName()
    {
        return CloudAccountManager.getCurrentUserName();
    }

    public static boolean hasAlreadyLogin(Context context, String accountName)
    {
        return CloudAccountManager.isAccountLoggedIn(context, accountName);
    }

    /**
     * Despite its name, this starts the login flow for the given token type. The handler hears the
     * outcome; no list is returned here.
     */
    public static void getAccountsByType(Context context, String serviceTokenType, Bundle bundle, LoginHandler handler)
    {
        CloudAccountManager.login(context, serviceTokenType, bundle, handler);
    }

    public static CloudAccount getCloudAccountByUserID(Context context, String userId)
    {
        return CloudAccountManager.findAccountByUserId(context, userId);
    }

    /** Asks the account server whether the token is still good; the handler hears isSuccess or the error. */
    public static void serviceTokenAuth(Context context, String appId, String serviceToken, int siteId,
            CloudRequestHandler handler)
    {
        // Gives the manager its application context before the request thread starts, since the
        // request is sent with that context.
        CloudAccountManager.initAppContext(context);
        // The request runs on its own thread. LoginCallback posts the outcome to the main looper,
        // so the handler's methods run on the UI thread.
        new RequestResultThread(ServiceTokenAuthRequest.forToken(context, appId, serviceToken, siteId), context,
                new LoginCallback(handler)).start();
    }

    public String getAccountName()
    {
        // Reads the manager's current SDK account on every call, so the value follows any account
        // switch the manager makes.
        return manager.getSdkAccount().getAccountName();
    }

    public String getUserId()
    {
        return manager.getSdkAccount().getUserId();
    }

    public Bundle getAccountInfo()
    {
        return manager.getAccountBundle();
    }

    public String getAuthToken()
    {
        return manager.getServiceToken();
    }

    public void logout(Context context)
    {
        manager.logout(context);
    }

    public void modifyPassword(Context context) throws AcctHasNotLoginException
    {
        manager.modifyPassword(context);
    }

    public void showAccountInfo(Context context)
    {
        manager.showAccountInfo(context);
    }

    public void queryServiceData(Context context, String queryRangeFlag, CloudRequestHandler cloudRequestHandler)
            throws ParamsErrorException
    {
        manager.queryServiceData(context, queryRangeFlag, cloudRequestHandler);
    }

    public void queryAccountData(Context context, String serviceId, String subscriptionFlag, String clientType,
            CloudRequestHandler cloudRequestHandler)
    {
        manager.queryAccountData(context, serviceId, subscriptionFlag, clientType, cloudRequestHandler);
    }
}
