/*
 * Receives cloud account login and logout results. A login copies the account name, user id, site
 * id, auth token and a service string into PreferenceStore and AppUtils statics, and
 * ForumExchangeActivity later Base64-encodes that string into its login URLs. A logout sets the
 * guest account, clears the token and service string, and raises the cookie flag that the forum
 * screen acts on. The one-argument constructor, which the forum screen uses, leaves the button and
 * name view null, so onLogin then updates no views and does not set feedbackSupported.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * Handles the results of cloud account login and logout.
 */
public final class LoginCallback implements LoginHandler
{
    /**
     * The current cloud account.
     */
    private CloudAccount account;

    /**
     * Login Button
     */
    private Button loginButton;

    /**
     * Text view of Accounts Name
     */
    private TextView accountNameView;

    /**
     * Constructor for register Cloudaccount.
     *
     * @param cloudAccount obtains the CloudAccount instance.
     */
    public LoginCallback(final CloudAccount cloudAccount)
    {
        this.account = cloudAccount;
    }

    /**
     * Constructor for parameters.
     *
     * @param cloudAccount       obtains the CloudAccount instance
     * @param loginButton        obtains the Button instance
     * @param accountNameView    obtains the TextView instance
     */
    public LoginCallback(final CloudAccount cloudAccount,
                                final Button loginButton, final TextView accountNameView)
    {
        this.account = cloudAccount;
        this.loginButton = loginButton;
        this.accountNameView = accountNameView;
    }

    /**
     * Callback interface for account login.
     *
     * @param accs  Obtains all accounts info have already logged in.
     * @param actId Obtains the id of login account.
     */
    @Override
    public void onLogin(CloudAccount[] accs, int actId)
    {
        // actId indexes accs and -1 means no account; the code assumes any other actId is within
        // the array bounds.
        if (accs != null && accs.length > 0 && actId != -1)
        {
            // Get newly logged cloud account from accs[actId]
            account = accs[actId];
            AppUtils.setCloudAccount(account);
            if (null != loginButton)
            {
                loginButton.setVisibility(View.VISIBLE);
                // ForumExchangeActivity.onResume uses up this flag to drop cached info and start a
                // forum login once.
                AppUtils.setFeedbackSupported(true);
            }
            String accname = account.getAccountInfo().getString("accountName");

            if (null != accountNameView)
            {
                accountNameView.setText(accname);
            }
            // store account name
            PreferenceStore.getInstance().setAccountName(
                    "an", accname);

            // prf is the same singleton, so the userID written below repeats the write above.
            PreferenceStore prf = PreferenceStore.getInstance();
            // store userID
            PreferenceStore.getInstance().setAccountName(
                    "userID", account.getAccountInfo().getString("userId"));
            AppUtils.setUpdateState(account.getAccountInfo().getInt("siteId"));
            // get service token
            String deviceType = account.getAccountInfo().getString("deviceType");
            String serviceToken = account.getAuthToken();
            AppUtils.setVersionTag(serviceToken);

            // Store userID;
            prf.setAccountName("userID", account.getAccountInfo()
                    .getString("userId"));
            String url = "serviceToken=" + serviceToken + "&deviceType="
                    + deviceType + "&deviceID="
                    + account.getAccountInfo().getString("deviceId")
                    + "&appID=com.huawei.phoneservicepublic"
                    + "&terminalType=" + Build.MODEL;
            AppUtils.setServiceUrl(url);
        }
    }

    /**
     * Callback interface for account logout.
     *
     * @param accs  Obtains all accounts info have already logged in.
     * @param actId Obtains the id of logout account.
     */
    @Override
    public void onLogout(CloudAccount[] accs, int actId)
    {
        PreferenceStore prf = PreferenceStore.getInstance();
        prf.setAccountName("an", PreferenceStore.GUEST_ACCOUNT);
        prf = PreferenceStore.getInstance();
        // "0" is the user id stored for the guest state.
        prf.setAccountName("userID", "0");
        // the forum screen clears its cookies when it next starts or resumes
        PreferenceStore.setFlagInFile("cookie", "flag", true);

        // Empty values make later forum login URLs carry no account token.
        AppUtils.setVersionTag("");
        AppUtils.setServiceUrl("");
        // The account becomes null when no account remains; otherwise it is the account at actId.
        if (accs == null || actId == -1)
        {
            account = null;
            return;
        }
        account = accs[actId];
    }

    /**
     * Callback interface for when the method is used wrongly or an internal
     * error occurred.
     *
     * @param errStatus provides some detailed error information.
     */
    @Override
    public void onError(ErrorStatus errStatus)
    {
        // Errors are only logged; no state changes.
        if (errStatus != null)
            Logger.error("CloudHandler",
                    "onError :: errCode=" + errStatus.getErrorCode() + " ");
    }

    /**
     * Callback interface for when the method is used successfully.
     *
     * @param accounts all accounts info now logged in.
     */
    @Override
    public void onFinish(CloudAccount[] accounts)
    {

    }
}
