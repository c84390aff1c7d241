/*
 * Keeps one process-wide cache of signed-in SDK accounts and offers per-account operations on
 * instances that each wrap a single SDKAccount. Static state (accountList, currentUserName,
 * handlers, appContext and receiver flags) is shared by every call, and initAccounts must run
 * before that state is relied on. initAccounts drops stale entries against the system
 * AccountManager, then on its first call only loads accounts, migrates an old property-stored
 * account and settles the current user name. Entry points either hand off to the companion app
 * through an intent (when AccountUtil.isPackageNotListed holds and isHwIdAppInstalled is true) or
 * open the SDK's own activities. Results come back through LoginHandler or CloudRequestHandler, by
 * broadcast receivers or by callback threads.
 */
package com.huawei.cloudservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.exception.AcctHasNotLoginException;
import com.huawei.cloudservice.helper.ChangePasswordHelper;
import com.huawei.cloudservice.helper.ChgSubscriptionHelper;
import com.huawei.cloudservice.helper.GetUserInfoHelper;
import com.huawei.cloudservice.helper.exception.ParamsErrorException;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ServiceTokenAuthRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.thread.QuickLoginThread;
import com.huawei.cloudservice.sdk.accountagent.biz.thread.RequestResultThread;
import com.huawei.cloudservice.sdk.accountagent.ui.login.AccountManagerActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.CheckLoginedPassword;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginDialog;
import com.huawei.cloudservice.sdk.accountagent.ui.login.ModifyPasswordActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickRegisterActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.password.PIMSettings;
import com.huawei.cloudservice.sdk.accountagent.util.encrypt.PasswordEncrypter;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The constructor is package-private, and every shown caller replaces the default empty SDKAccount
 * through setSdkAccount before wrapping the instance in a CloudAccount.
 */
public class CloudAccountManager
{
    /**
     * Set once by initAppContext to the application context. Receivers are registered on it so
     * they outlive any single Activity. getCurrentUserName only falls back to stored properties
     * while this is non-null.
     */
    static Context appContext;

    /**
     * Handler from the most recent login or quickLogin2 call; each call overwrites it, so only the
     * latest caller is notified. logout calls it only when it is non-null.
     */
    static LoginHandler loginHandler;

    /**
     * Handler from the most recent startCheckPassword call, overwritten on each call.
     */
    static CloudRequestHandler requestHandler;

    /**
     * Guards registerCheckPsdReceiver so the receiver is registered at most once per process; no
     * shown code resets it.
     */
    static boolean checkPsdReceiverRegistered;

    /**
     * Guards registerLoginReceiver the same way; it is set after the first registration and never
     * cleared here.
     */
    static boolean loginReceiverRegistered;
    
    /**
     * Raw list whose elements are always cast to SDKAccount. loadAccounts may replace the list
     * object itself with the result of AccountXml.readAccounts, while other code mutates it in
     * place.
     */
    static List accountList;

    /**
     * Name of the selected account; empty means none. It is compared ignoring case and persisted
     * under the "curName" property.
     */
    static String currentUserName;

    // true until the accounts have been loaded for the first time
    private static boolean firstLoad;

    /**
     * Holds the serviceTokenType exactly as passed to login, quickLogin2 or quickLoginBackground2.
     * It is stored before the empty-value fallback to the channel or package name, so getTokenType
     * returns the caller's raw value.
     */
    private static String tokenType;

    /**
     * The account this instance acts on in showAccountInfo, logout, modifyPassword and the query
     * methods.
     */
    private SDKAccount sdkAccount;

    /**
     * Static defaults run in textual order, before the receiver fields below are initialized.
     * firstLoad starting as true makes the first initAccounts call do the full load.
     */
    static
    {
        loginHandler = null;
        requestHandler = null;
        checkPsdReceiverRegistered = false;
        loginReceiverRegistered = false;
        firstLoad = true;
        accountList = new ArrayList();
        currentUserName = "";
        tokenType = "";
    }

    /**
     * One shared receiver instance, so the registration flag can track it reliably.
     */
    static BroadcastReceiver checkPsdReceiver = new CheckPsdReceiver();

    /**
     * Shared receiver for login results; it is registered on appContext by login and quickLogin2.
     */
    static BroadcastReceiver loginReceiver = new LoginReceiver();

    /**
     * Starts with an empty SDKAccount, which callers replace through setSdkAccount.
     */
    CloudAccountManager()
    {
        sdkAccount = new SDKAccount();
    }

    /**
     * Linear, case-insensitive search by account name. It returns -1 for an empty name, a null or
     * empty array, or no match. Example: for names ["Alice","bob"] and curName "BOB", the loop
     * checks index 0 (no match) and then index 1, returning 1. Handlers receive this index
     * together with the same array.
     */
    static int indexOfAccount(CloudAccount[] cloudAccountsArray, String curName)
    {
        if ((TextUtils.isEmpty(curName)) || (cloudAccountsArray == null) || (cloudAccountsArray.length <= 0)) {
            return -1;
        }
        for (int i = 0; i < cloudAccountsArray.length; i++) {
            if (curName.equalsIgnoreCase(cloudAccountsArray[i].getAccountName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads accounts.xml afresh on every call instead of using accountList, so it sees persisted
     * accounts even before initAccounts has run. userID is matched ignoring case, and null is
     * returned for an empty id or when nothing matches.
     */
    public static CloudAccount findAccountByUserId(Context context, String userID)
    {
        if (TextUtils.isEmpty(userID)) {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "get account by userID failed, the userID is null!");

            return null;
        }
        // toCloudAccounts returns null when the file yields no accounts, which is why the null
        // check below is needed.
        CloudAccount[] accounts = toCloudAccounts(AccountXml.readAccounts("accounts.xml", context));

        if ((accounts != null) && (accounts.length > 0)) {
            for (CloudAccount account : accounts)
            {
                String accountUID = account.getUserId();
                if (userID.equalsIgnoreCase(accountUID)) {
                    LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "get account by userID success!");

                    return account;
                }
            }
        } else {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "there is no account!");
        }

        LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "get account by userID failed, there is no matching account!");


        return null;
    }

    /**
     * Searches only the cached accountList with an exact, case-sensitive name match, and does not
     * load accounts first. It never returns null: a fresh empty SDKAccount means "not found", so
     * callers must inspect its fields rather than test for null.
     */
    public static SDKAccount findSdkAccount(String userName)
    {
        SDKAccount sdkAccount;
        // accountList is always non-null here because the static initializer creates it.
        LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "account size is " + accountList.size() + ", get account :" + userName);
        if (!TextUtils.isEmpty(userName)) {
            Iterator iterator = accountList.iterator();
            while (iterator.hasNext()) {
                sdkAccount = (SDKAccount)iterator.next();
                if (userName.equals(sdkAccount.getAccountName()))
                    return sdkAccount;
            }
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "there are no matched account");

            sdkAccount = new SDKAccount();
        } else {
            sdkAccount = new SDKAccount();
        }

        return sdkAccount;
    }

    /**
     * Returns the raw token type recorded by the last login call, or an empty string before any
     * call.
     */
    public static String getTokenType() {
        return tokenType;
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context, so it is combined with the requested flags. For an Activity, setFlags runs only
     * when flags is non-zero, so flags 0 leaves the intent's existing flags untouched. setFlags
     * replaces the flags rather than adding to them.
     */
    public static void startActivityWithFlags(Context context, Intent intent, int flags) {
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl","not send Activity");
        }
        else if (flags != 0) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * Wraps each SDKAccount in its own manager instance and CloudAccount. It returns null, not an
     * empty array, for null or empty input.
     */
    private static CloudAccount[] toCloudAccounts(List sdkAccounts)
    {
        if ((sdkAccounts == null) || (sdkAccounts.isEmpty())) {
            return null;
        }
        CloudAccount[] accounts = new CloudAccount[sdkAccounts.size()];
        for (int i = 0; i < accounts.length; i++) {
            CloudAccountManager manager = new CloudAccountManager();
            manager.setSdkAccount((SDKAccount)sdkAccounts.get(i));
            accounts[i] = new CloudAccount(manager);
        }

        return accounts;
    }

    /**
     * The handler and token type are stored and the login receiver is registered before any UI
     * starts, so broadcast results can reach the handler. Accounts are then initialized, and the
     * method branches three ways: delegate to the companion app, use existing SDK accounts, or
     * show the SDK login screen.
     */
    public static void login(Context context, String serviceTokenType, Bundle bundle, LoginHandler loginHandler) {
        CloudAccountManager.loginHandler = loginHandler;
        initAppContext(context);
        CloudAccountManager.tokenType = serviceTokenType;
        // When no account is cached, a background thread runs CountryListStarter; login continues
        // without waiting for it.
        if (accountList.size() <= 0) {
            CountryListStarter countryListStarter = new CountryListStarter();
            Thread thread = new Thread(countryListStarter);
            thread.start();
        }
        boolean isSelectAccount = false;
        boolean isPopLogin = false;
        // Both options default to false when the bundle is null or lacks the key.
        if (bundle != null) {
            isPopLogin = bundle.getBoolean("popLogin", false);
            isSelectAccount = bundle.getBoolean("chooseAccount", false);
        }
        LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl","getAccountsByType:isSelectAccount=" + isSelectAccount + ",isPopLogin=" + isPopLogin);

        registerLoginReceiver(appContext);

        // Falls back to the channel or package name for the intents below; tokenType keeps the
        // caller's value.
        if (TextUtils.isEmpty(serviceTokenType)) {
            serviceTokenType = AccountUtil.getChannelOrPackageName(context);
        }
        // Must run before the branches below, because they read accountList and currentUserName.
        initAccounts(context);
        // Delegation path. DummyActivity receives the token type and a bundle that carries
        // currentUserName as "accountName"; the bundle is created when the caller passed none.
        if ((AccountUtil.isPackageNotListed(context)) && (isHwIdAppInstalled(context)))
        {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "getAccountsByType use the apk");

            Intent intent = new Intent();
            intent.setClass(context, DummyActivity.class);
            intent.putExtra("ServiceTokenType", serviceTokenType);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("accountName", currentUserName);

            intent.putExtra("bundle", bundle);
            startActivityWithFlags(context, intent, 0);
        } else {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "getAccountsByType, size:" + accountList.size() + ", curName:" + currentUserName);

            // With cached accounts, chooseAccount opens AccountManagerActivity listing their
            // names. Otherwise onLogin is called synchronously on the caller's thread with all
            // accounts and the index of the current one.
            if (accountList.size() > 0) {
                Intent intent = null;
                if (isSelectAccount) {
                    intent = new Intent();
                    intent.putExtra("popLogin", isPopLogin);
                    intent.putExtra("ServiceTokenType", serviceTokenType);
                    intent.setClass(context, AccountManagerActivity.class);
                    String[] accountNames = getAccountNames();
                    intent.putExtra("accountsname", accountNames);
                    startActivityWithFlags(context, intent, 0);
                } else {
                    // accountList is non-empty here, so loadAccounts skips reloading and returns a
                    // non-null array.
                    CloudAccount[] accounts = loadAccounts(context);
                    // Yields -1 when currentUserName matches no cached name.
                    int index = indexOfAccount(accounts, currentUserName);
                    CloudAccountManager.loginHandler.onLogin(accounts, index);
                }
            } else {
                // No accounts yet, so the login UI is shown and the caller's bundle is forwarded
                // when present.
                Intent intent = new Intent();
                if (bundle != null) {
                    intent.putExtra("bundle", bundle);
                }
                intent.putExtra("ServiceTokenType", serviceTokenType);
                // popLogin chooses the dialog only when the package is not listed. Otherwise
                // LoginActivity is always used, with FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY.
                if (AccountUtil.isPackageNotListed(context)) {
                    if (isPopLogin)
                        intent.setClass(context, LoginDialog.class);
                    else {
                        intent.setClass(context, LoginActivity.class);
                    }

                    startActivityWithFlags(context, intent, 0);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    startActivityWithFlags(context, intent, Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                }
            }
        }
    }

    /**
     * Checks the network first and the SIM second. Failures are reported synchronously through
     * onError with codes 5 and 6, and in that case the handler is not stored and no receiver is
     * registered. On success it stores the handler, registers the login receiver, and opens a
     * quick-register screen in either the companion app or the SDK.
     */
    public static void quickLogin2(Context context, String serviceTokenType, LoginHandler loginHandler)
    {
        LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "enter quickLogin(context:" + context + " tokenType:" + serviceTokenType + " loginHandler" + loginHandler);

        tokenType = serviceTokenType;
        if (!AccountUtil.isNetworkConnected(context)) {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "error: have no network");

            ErrorStatus errorStatus = new ErrorStatus(5, context.getString(ResourceUtil.getResourceId(context, "string", "CS_no_network_content")));

            loginHandler.onError(errorStatus);
        }
        else if (!AccountUtil.isSimReady(context))
        {
            LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "error: have no sim card");

            ErrorStatus errorStatus = new ErrorStatus(6, context.getString(ResourceUtil.getResourceId(context, "string", "CS_sim_card_unavailable")));

            loginHandler.onError(errorStatus);
        } else {
            CloudAccountManager.loginHandler = loginHandler;
            initAppContext(context);
            registerLoginReceiver(appContext);
            if (TextUtils.isEmpty(serviceTokenType)) {
                serviceTokenType = AccountUtil.getChannelOrPackageName(context);
            }
            if ((AccountUtil.isPackageNotListed(context)) && (isHwIdAppInstalled(context))) {
                LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "apk---quickLogin()");

                // buildHwIdIntent targets the companion app either by action or by explicit
                // component, depending on what resolves.
                Intent intent = buildHwIdIntent(context, "com.huawei.hwid.QUICK_REGISTER", "com.huawei.hwid.login.QuickRegisterActivity");

                intent.putExtra("requestTokenType", serviceTokenType);
                context.startActivity(intent);
            } else {
                LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "sdk---quickLogin()");
                Intent quickRegisterActivity = new Intent();
                quickRegisterActivity.setClass(context, QuickRegisterActivity.class);
                quickRegisterActivity.putExtra("ServiceTokenType", serviceTokenType);
                context.startActivity(quickRegisterActivity);
            }
        }
    }

    /**
     * Opens PIMSettings only when the user id, name and service token are all non-empty; otherwise
     * it logs and returns without telling the caller.
     */
    public void showAccountInfo(Context context)
    {
        String userName = this.sdkAccount.getAccountName();
        String userId = this.sdkAccount.getUserId();
        String serviceToken = this.sdkAccount.getServiceToken();
        if ((TextUtils.isEmpty(userId)) || (TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(serviceToken))) {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "Account: " + userName + " showAccountInfo failed~!");

            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PIMSettings.class);
        intent.putExtra("userId", userId);
        intent.putExtra("username", userName);
        intent.putExtra("serviceToken", serviceToken);
        context.startActivity(intent);
    }

    /**
     * The logged-in check uses the userName argument, not this instance's account. All four
     * arguments are passed unchanged to ChangePasswordHelper.changePassword.
     */
    public void updateAccountInfo(Context context, String userName, String userId, String serviceToken, CloudRequestHandler handler)
            throws AcctHasNotLoginException
    {
        if (!isAccountLoggedIn(context, userName)) {
            LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", userName + "has not login");

            throw new AcctHasNotLoginException(userName);
        }
        ChangePasswordHelper changePasswordHelper = new ChangePasswordHelper(context);

        changePasswordHelper.changePassword(userName, userId, serviceToken, handler);
    }

    /**
     * Calls initAccounts first. In delegation mode it looks only at system accounts of the
     * companion type; otherwise it looks at the cached list. Names are compared ignoring case, and
     * an empty userName always gives false.
     */
    public static boolean isAccountLoggedIn(Context context, String userName)
    {
        boolean isExist = false;
        initAccounts(context);

        if ((AccountUtil.isPackageNotListed(context)) && (isHwIdAppInstalled(context))) {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");

            if ((accounts != null) && (accounts.length > 0) && (!TextUtils.isEmpty(userName)))
                for (Account account : accounts)
                {
                    if (userName.equalsIgnoreCase(account.name)) {
                        isExist = true;
                        break;
                    }
                }
        }
        else if ((!TextUtils.isEmpty(userName)) && (accountList.size() > 0)) {
            for (SDKAccount account : (List<SDKAccount>)accountList) {
                if (userName.equalsIgnoreCase(account.getAccountName())) {
                    isExist = true;
                    break;
                }

            }

        }

        return isExist;
    }

    /**
     * initAccounts may load, sync or clear the list before the size check.
     */
    public static boolean hasAccounts(Context context) {
        initAccounts(context);
        return (accountList != null) && (accountList.size() > 0);
    }

    /**
     * Adds "phonenumber" when the shared currentUserName, not this instance's own name, consists
     * only of digits. Example: a current name "12345" adds phonenumber=12345, while "alice" adds
     * nothing.
     */
    public Bundle getAccountBundle()
    {
        Bundle bundle = this.sdkAccount.toBundle();
        if ((!TextUtils.isEmpty(currentUserName)) && (TextUtils.isDigitsOnly(currentUserName))) {
            bundle.putString("phonenumber", currentUserName);
        }
        return bundle;
    }

    public String getServiceToken()
    {
        return this.sdkAccount.getServiceToken();
    }

    static LoginHandler getLoginHandler() {
        return loginHandler;
    }

    /**
     * Validates the input (error 12 for an empty name or password, or a negative siteID; siteID 0
     * is accepted), then checks the network (error 5). Both errors are reported synchronously.
     * Otherwise it builds a ServiceTokenAuthRequest and runs it on a RequestResultThread, and the
     * result reaches the handler through LoginCallback.
     */
    public static void loginByPassword(Context context, String accountName, String password, int siteID, CloudRequestHandler cloudRequestHandler)
    {
        if ((TextUtils.isEmpty(accountName)) || (TextUtils.isEmpty(password)) || (siteID < 0)) {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "error: parameter is invalid");

            ErrorStatus errorStatus = new ErrorStatus(12, "parameter is invalid");

            cloudRequestHandler.onError(errorStatus);
        } else if (!AccountUtil.isNetworkConnected(context)) {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "error: have no network");

            ErrorStatus errorStatus = new ErrorStatus(5, context.getString(ResourceUtil.getResourceId(context, "string", "CS_no_network_content")));

            cloudRequestHandler.onError(errorStatus);
        } else {
            ServiceTokenAuthRequest request = new ServiceTokenAuthRequest();
            request.setAccountName(accountName);
            // The password is replaced by its PasswordEncrypter form before it is set on the
            // request.
            password = PasswordEncrypter.encrypter(context, password);
            request.setPassword(password);
            request.setClientType(AccountUtil.getRequestClientType(context));
            String deviceId = DeviceInfoUtil.getDeviceId(context);
            request.setDeviceId(deviceId);
            request.setDeviceType(DeviceInfoUtil.getDeviceType(context, DeviceInfoUtil.getDeviceId(context)));
            String checksum = DeviceInfoUtil.getChecksum(context);
            request.setChecksum(checksum);
            request.setLoginChannel(AccountUtil.getLoginChannel(context, "cloud"));
            request.setUuid(DeviceInfoUtil.getUuid(context));
            request.setSiteId(siteID);

            // Passes the caller's context straight to the thread, unlike quickLoginBackground2,
            // which passes appContext.
            RequestResultThread servicetokenTask = new RequestResultThread(request, context, new LoginCallback(cloudRequestHandler));

            servicetokenTask.start();
        }
    }

    /**
     * In delegation mode it first invalidates this account's token in AccountManager. It then
     * removes the account from the cache and storage, reassigns the current user when needed, and
     * notifies loginHandler when one is set.
     */
    public void logout(Context context)
    {
        if ((AccountUtil.isPackageNotListed(context)) && (isHwIdAppInstalled(context)))
        {
            AccountManager accountManager = AccountManager.get(context);

            accountManager.invalidateAuthToken("com.huawei.hwid", this.sdkAccount.getServiceToken());
        }

        SDKAccount account = this.sdkAccount;
        AccountXml.deleteAccount(context, accountList, account);
        // Requires a non-null account name. When the removed account was the current one, the
        // first remaining name becomes current, or empty when none remain. Example: with [a, b]
        // and current a, removing a makes b current and the handler gets index 0.
        if (account.getAccountName().equalsIgnoreCase(currentUserName)) {
            String[] names = getAccountNames();
            if ((names != null) && (names.length > 0)) {
                setCurrentUserName(names[0]);
            }
            else
            {
                setCurrentUserName("");
            }
            AccountUtil.setProperty(context, "curName", currentUserName);
        }
        if (loginHandler != null) {
            // The array is null when no accounts remain, and indexOfAccount then returns -1.
            CloudAccount[] accounts = getCloudAccounts();
            int index = indexOfAccount(accounts, currentUserName);
            loginHandler.onLogout(accounts, index);
        }
    }

    /**
     * The check goes through hasMatchingAccount with this account's name and userId, and it throws
     * before any UI starts. The delegation path sends an Account object plus the name and token
     * type to the companion app; the SDK path sends the account bundle and service token to
     * ModifyPasswordActivity.
     */
    public void modifyPassword(Context context)
            throws AcctHasNotLoginException
    {
        String userName = this.sdkAccount.getAccountName();
        if (!hasMatchingAccount(context, userName, this.sdkAccount.getUserId()))
        {
            LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", userName + "has not login");

            throw new AcctHasNotLoginException(userName);
        }

        if ((AccountUtil.isPackageNotListed(context)) && (isHwIdAppInstalled(context))) {
            Intent intent = buildHwIdIntent(context, "com.huawei.hwid.MODIFY_PWD", "com.huawei.hwid.setting.ModifyPasswordActivity");

            Account account = new Account(userName, "com.huawei.hwid");
            intent.putExtra("account", account);
            intent.putExtra("isFromApk", false);
            intent.putExtra("accountName", userName);
            intent.putExtra("requestTokenType", AccountUtil.getChannelOrPackageName(context));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("AccountInfo", getAccountBundle());
            intent.putExtra("serviceToken", getServiceToken());
            intent.setClass(context, ModifyPasswordActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Calls initAccounts first. A cached entry counts when its userId equals userID ignoring case
     * and both userName and the entry's name are non-blank; the names themselves are not compared.
     * An empty userID or an empty cache gives false.
     */
    public static boolean hasMatchingAccount(Context context, String userName, String userID)
    {
        boolean isExist = false;
        initAccounts(context);
        if ((TextUtils.isEmpty(userID)) || (accountList.size() <= 0)) {
            return false;
        }
        for (SDKAccount account : (List<SDKAccount>)accountList) {
            if ((AccountUtil.isNotBlank(userName)) && (AccountUtil.isNotBlank(account.getAccountName())) && (userID.equalsIgnoreCase(account.getUserId()))) {
                isExist = true;
                break;
            }

        }

        return isExist;
    }

    /**
     * Unlike quickLogin2, it performs no network or SIM check and does not store a LoginHandler.
     * QuickLoginThread receives appContext and reports through LoginCallback wrapping the given
     * handler.
     */
    public static void quickLoginBackground2(Context context, String serviceTokenType, CloudRequestHandler cloudRequestHandler)
    {
        tokenType = serviceTokenType;
        initAppContext(context);
        LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "enter quickLoginBackground(Context" + context + ", " + serviceTokenType + ", requestHandler" + cloudRequestHandler);

        QuickLoginThread quickLoginThread = new QuickLoginThread(appContext, serviceTokenType, new LoginCallback(cloudRequestHandler));

        quickLoginThread.start();
    }

    /**
     * A NameNotFoundException from getApplicationInfo means the package is absent, so the method
     * returns false instead of propagating it.
     */
    public static boolean isHwIdAppInstalled(Context context)
    {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager.getApplicationInfo("com.huawei.hwid", PackageManager.GET_META_DATA) != null)
                installed = true;
        }
        catch (PackageManager.NameNotFoundException notFoundException)
        {
        }

        return installed;
    }

    /**
     * When an activity in the companion package resolves actionString, it returns an implicit
     * intent for that action restricted to that package. Otherwise, including when nothing
     * resolves, it returns an explicit component using serviceName as the class. With a null
     * PackageManager the intent is left empty.
     */
    public static Intent buildHwIdIntent(Context context, String actionString, String serviceName) {
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent();
        if (packageManager != null) {
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(new Intent(actionString), 0);
            if ((resolveInfoList != null) && (!resolveInfoList.isEmpty())) {
                boolean hwIdHandlesAction = false;
                for (ResolveInfo ri : resolveInfoList) {
                    if ("com.huawei.hwid".equals(ri.activityInfo.packageName)) {
                        hwIdHandlesAction = true;
                        break;
                    }
                }

                if (hwIdHandlesAction) {
                    intent.setAction(actionString);
                    intent.setPackage("com.huawei.hwid");
                }
                else
                    intent.setComponent(new ComponentName("com.huawei.hwid", serviceName));
            }
            else {
                intent.setComponent(new ComponentName("com.huawei.hwid", serviceName));
            }
        }
        return intent;
    }

    /**
     * hasAccounts triggers initAccounts. An entry qualifies only when its name matches
     * currentUserName ignoring case and its userId and service token are non-empty. Entries built
     * from AccountManager in loadAccounts carry only a name, so they never qualify. The method
     * returns null when nothing matches.
     */
    public static CloudAccount getCurrentAccount(Context context)
    {
        CloudAccount cloudAccount = null;
        if ((hasAccounts(context)) && (!TextUtils.isEmpty(currentUserName))) {
            Iterator iterator = accountList.iterator();
            while (iterator.hasNext()) {
                SDKAccount sdkAccount = (SDKAccount)iterator.next();

                if ((!TextUtils.isEmpty(sdkAccount.getAccountName())) && (currentUserName.equalsIgnoreCase(sdkAccount.getAccountName())) && (!TextUtils.isEmpty(sdkAccount.getUserId())) && (!TextUtils.isEmpty(sdkAccount.getServiceToken())))
                {
                    CloudAccountManager accountManager = new CloudAccountManager();
                    accountManager.setSdkAccount(sdkAccount);
                    cloudAccount = new CloudAccount(accountManager);
                    break;
                }
            }
        }

        return cloudAccount;
    }

    /**
     * Lazily restores the name from the "curName" property when it is empty and appContext is set.
     * Otherwise it returns the cached value, which may be empty.
     */
    public static String getCurrentUserName()
    {
        if ((TextUtils.isEmpty(currentUserName)) && (appContext != null)) {
            currentUserName = AccountUtil.readSettingsProperty(appContext, "curName");

            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "mCurrentLoginUserName = " + currentUserName);
        }
        return currentUserName;
    }

    /**
     * Synchronized on the class, while other methods here assign the field directly.
     */
    private static synchronized void setCurrentUserName(String currentUserName) {
        CloudAccountManager.currentUserName = currentUserName;
    }

    /**
     * Reports error 1002 through the handler when this account has no userId; otherwise
     * GetUserInfoHelper.getUserInfo delivers the result.
     */
    public void queryServiceData(Context context, String queryRangeFlag, CloudRequestHandler cloudRequestHandler)
            throws ParamsErrorException
    {
        String userId = this.sdkAccount.getUserId();

        if (TextUtils.isEmpty(userId)) {
            ErrorStatus errorStatus = new ErrorStatus(1002, "userId is null");
            cloudRequestHandler.onError(errorStatus);
        } else {
            GetUserInfoHelper getUserInfoHelper = new GetUserInfoHelper(context);

            getUserInfoHelper.getUserInfo(userId, queryRangeFlag, cloudRequestHandler);
        }
    }

    /**
     * Reports error 1002 when the userId is empty; otherwise it delegates to
     * ChgSubscriptionHelper.changeSubscription with the given service, flag and client type.
     */
    public void queryAccountData(Context context, String serviceId, String subscriptionFlag, String clientType, CloudRequestHandler cloudRequestHandler)
    {
        String userId = this.sdkAccount.getUserId();
        if (TextUtils.isEmpty(userId)) {
            ErrorStatus errorStatus = new ErrorStatus(1002, "userId is null");

            cloudRequestHandler.onError(errorStatus);
        } else {
            ChgSubscriptionHelper chgSubscriptionHelper = new ChgSubscriptionHelper(context);

            chgSubscriptionHelper.changeSubscription(userId, serviceId, subscriptionFlag, clientType, cloudRequestHandler);
        }
    }

    /**
     * In delegation mode it first removes every system account of the companion type, passing no
     * callback, so it does not wait for the removal to finish. Then accounts.xml is deleted, the
     * persisted current name is reset to empty, and the cache is cleared.
     */
    static void clearAllAccounts(Context context) {
        if ((AccountUtil.isPackageNotListed(context)) && (isHwIdAppInstalled(context))) {
            AccountManager accountManager = AccountManager.get(context);

            Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");
            if ((accounts != null) && (accounts.length > 0)) {
                for (Account account : accounts) {
                    accountManager.removeAccount(account, null, null);
                }
            }
        }
        boolean result = AccountUtil.deleteFileInFilesDir(context, "accounts.xml");

        LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "delete file accounts.xml :" + result);

        currentUserName = "";
        AccountUtil.setProperty(context, "curName", currentUserName);
        accountList.clear();
    }

    /**
     * The wrappers hold the same SDKAccount objects as accountList rather than copies, in list
     * order. Returns null when the cache is empty.
     */
    static CloudAccount[] getCloudAccounts() {
        if (accountList.size() > 0) {
            CloudAccount[] accounts = new CloudAccount[accountList.size()];
            for (int i = 0; i < accounts.length; i++) {
                CloudAccountManager manager = new CloudAccountManager();
                manager.setSdkAccount((SDKAccount)accountList.get(i));
                accounts[i] = new CloudAccount(manager);
            }
            return accounts;
        }

        return null;
    }

    /**
     * Loads only when the cache is empty, so a non-empty cache is never refreshed here. In
     * delegation mode each system account becomes an SDKAccount with just its name; otherwise the
     * list object is replaced by what AccountXml reads.
     */
    static CloudAccount[] loadAccounts(Context context) {
        if (accountList.size() == 0) {
            if ((AccountUtil.isPackageNotListed(context)) && (isHwIdAppInstalled(context))) {
                AccountManager accountManager = AccountManager.get(context);

                Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");
                if ((accounts != null) && (accounts.length > 0)) {
                    for (Account account : accounts) {
                        SDKAccount sdkAccount = new SDKAccount();
                        sdkAccount.setAccountName(account.name);
                        accountList.add(sdkAccount);
                    }
                }
            } else {
                accountList = AccountXml.readAccounts("accounts.xml", context);
            }
        }
        return getCloudAccounts();
    }

    /**
     * Synchronized so concurrent first calls keep a single application context and initialize
     * LogUtil only once.
     */
    static synchronized void initAppContext(Context context)
    {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            LogUtil.init(appContext);
        }
    }

    /**
     * Listens for the success and cancel results of the password check; the flag prevents
     * duplicate registration.
     */
    private static void registerCheckPsdReceiver(Context context)
    {
        if (checkPsdReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.cloudserive.checkPsdSuccess");
        intentFilter.addAction("com.huawei.cloudserive.checkPsdCancel");

        context.registerReceiver(checkPsdReceiver, intentFilter);
        checkPsdReceiverRegistered = true;
    }

    /**
     * Listens for the login success, failure and cancel broadcasts, and registers at most once.
     */
    private static void registerLoginReceiver(Context context) {
        if (loginReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.cloudserive.loginSuccess");
        intentFilter.addAction("com.huawei.cloudserive.loginFailed");
        intentFilter.addAction("com.huawei.cloudserive.loginCancel");
        context.registerReceiver(loginReceiver, intentFilter);
        loginReceiverRegistered = true;
    }

    /**
     * Stores the handler and registers the check-password receiver on appContext before starting
     * CheckLoginedPassword, so the result broadcast can be routed to it.
     */
    public static void startCheckPassword(Context context, String authAccount, CloudRequestHandler cloudRequestHandler) {
        initAppContext(context);
        requestHandler = cloudRequestHandler;
        registerCheckPsdReceiver(appContext);
        Intent intent = new Intent();
        intent.setClass(context, CheckLoginedPassword.class);
        intent.putExtra("authAccount", authAccount);
        context.startActivity(intent);
    }

    // Moves an account stored by an older SDK version in the properties into accounts.xml
    private static void migrateOldAccount(Context context)
    {
        // Migration proceeds only when both the old name and the old userId are present.
        String accountName = AccountUtil.readSettingsProperty(context, "AccountName");
        String userId = AccountUtil.readSettingsProperty(context, "userId");
        if ((!TextUtils.isEmpty(accountName)) && (!TextUtils.isEmpty(userId))) {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "old sdk account exist, accountName:" + accountName + ",userId:" + userId);

            // siteID stays 0 when the stored value is missing or not a number, because
            // Integer.parseInt throws NumberFormatException for both.
            int siteID = 0;
            try {
                siteID = Integer.parseInt(AccountUtil.readSettingsProperty(context, "siteId"));
            } catch (NumberFormatException e) {
                LogUtil.error("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "NumberFormatException:" + e.toString(), e);
            }

            String deviceId = AccountUtil.readSettingsProperty(context, "deviceId");
            String deviceType = AccountUtil.readSettingsProperty(context, "deviceType");
            String serviceToken = null;
            // The token is decrypted only when a stored value exists; otherwise it stays null.
            if (AccountUtil.readSettingsProperty(context, "ServiceToken") != null) {
                serviceToken = PasswordEncrypter.decrypter(context, AccountUtil.readSettingsProperty(context, "ServiceToken"));
            }

            String[] keys = { "AccountName", "userId", "siteId", "deviceId", "deviceType", "ServiceToken" };
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "remove account from property.");
            // The old keys are removed before the token check, so an entry without a token is
            // discarded rather than retried on the next start.
            AccountUtil.removeProperties(context, keys);
            if (TextUtils.isEmpty(serviceToken)) {
                LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "token is null");

                return;
            }
            SDKAccount sdkAccount = new SDKAccount();
            sdkAccount.setAccountName(accountName);
            sdkAccount.setDeviceId(deviceId);
            sdkAccount.setDeviceType(deviceType);
            sdkAccount.setServiceToken(serviceToken);
            sdkAccount.setSiteId(siteID);
            sdkAccount.setUserId(userId);

            // AccountXml.addAccount receives both the cache and the new account.
            AccountXml.addAccount(context, accountList, sdkAccount);
        }
    }

    /**
     * syncWithApkAccounts runs on every call, but loading, migration and choosing the current name
     * happen only on the first call. firstLoad is cleared afterwards even if nothing was found.
     */
    private static void initAccounts(Context context) {
        syncWithApkAccounts(context);

        if (firstLoad) {
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "begin to init accounts");
            loadAccounts(context);
            migrateOldAccount(context);
            firstLoad = false;
            LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "initData, size:" + accountList.size());
            // Restores the persisted current name and keeps it only if a cached account matches it
            // ignoring case. Otherwise the first account becomes current and is saved. Example: a
            // stored "carol" with cached [alice, bob] finds no match, so "alice" is chosen and
            // persisted.
            if ((accountList.size() > 0) && (TextUtils.isEmpty(currentUserName))) {
                currentUserName = AccountUtil.readSettingsProperty(context, "curName");
                boolean currentFound = false;
                Iterator iterator = accountList.iterator();
                while (iterator.hasNext()) {
                    SDKAccount sdkAccount = (SDKAccount)iterator.next();
                    if (sdkAccount.getAccountName().equalsIgnoreCase(currentUserName)) {
                        currentFound = true;
                        break;
                    }
                }
                if (!currentFound) {
                    currentUserName = ((SDKAccount)accountList.get(0)).getAccountName();
                    AccountUtil.setProperty(context, "curName", currentUserName);
                }
                LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "initData===> mCurrentLoginUserName:" + currentUserName);
            }
        }
    }

    // Drops SDK accounts that the HwID app no longer holds
    private static void syncWithApkAccounts(Context context) {
        // Acts only in delegation mode. On the first initAccounts call the list is usually still
        // empty, so only the zero-accounts case can act then.
        LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "synAccountFromApkToSDK");
        if ((AccountUtil.isPackageNotListed(context)) && (isHwIdAppInstalled(context)))
        {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");
            // No system accounts means every SDK account is dropped through clearAllAccounts.
            if (accounts.length == 0) {
                LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "apk has no account, clear all sdk accounts");
                clearAllAccounts(context);
            }
            else if (accounts.length < accountList.size()) {
                LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "apk and sdk accounts is different, need to synchronize");

                // Removals are collected first and applied afterwards, so the list is not modified
                // while the loop iterates over it.
                List deleteAccounts = new ArrayList();
                for (SDKAccount account : (List<SDKAccount>)accountList) {
                    String userName = account.getAccountName();
                    boolean isEquals = false;
                    Account[] apkAccounts = accounts; int j = accounts.length;
                    for (int i = 0; i < j; i++) {
                        Account apkAccount = apkAccounts[i];
                        if (userName.equals(apkAccount.name)) {
                            isEquals = true;
                            break;
                        }

                    }

                    if (!isEquals) {
                        deleteAccounts.add(account);
                    }
                }
                if (deleteAccounts.size() > 0) {
                    accountList.removeAll(deleteAccounts);
                }

                boolean deleteAccountsXML;
                // An emptied cache also resets the persisted current name.
                if (accountList.size() == 0) {
                    currentUserName = "";
                    AccountUtil.setProperty(context, "curName", currentUserName);
                }
                // The file is deleted and rewritten from the trimmed list, so storage matches the
                // cache.
                deleteAccountsXML = AccountUtil.deleteFileInFilesDir(context, "accounts.xml");
                LogUtil.info("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "delete file accounts.xml :" + deleteAccountsXML);

                AccountXml.saveAccounts(context, accountList);
            }
        }
    }

    /**
     * Names come back in accountList order, or null when the cache is empty; login passes them to
     * AccountManagerActivity.
     */
    private static String[] getAccountNames()
    {
        CloudAccount[] accounts = getCloudAccounts();
        if (accounts != null) {
            String[] names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                names[i] = accounts[i].getAccountName();
            }
            return names;
        }
        return null;
    }

    /**
     * Stores the reference, not a copy, so changes to the object are shared with accountList.
     */
    void setSdkAccount(SDKAccount sdkAccount) {
        this.sdkAccount = sdkAccount;
    }

    SDKAccount getSdkAccount() {
        return this.sdkAccount;
    }
}
