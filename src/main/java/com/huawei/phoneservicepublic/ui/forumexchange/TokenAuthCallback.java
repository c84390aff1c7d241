/*
 * Receives the result of CloudAccount.serviceTokenAuth, which ForumMessageHandler starts when user
 * info comes back empty. An error is taken as the end of the session: cookies are cleared, the
 * cloud account is logged out, the stored name falls back to guest, the service string and update
 * flags are reset, the forum screen's views change to the logged-out state, and a toast explains
 * what happened. Success is only logged.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * Handles the result of the service token authentication.
 */
final class TokenAuthCallback implements CloudRequestHandler
{
    /**
     * Activity.
     */
    private final ForumExchangeActivity activity;

    /**
     * Constructor for register activity.
     *
     * @param activity obtains the Activity instance
     */
    TokenAuthCallback(final ForumExchangeActivity activity)
    {
        this.activity = activity;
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
        if (errStatus != null)
        {
            int errCode = errStatus.getErrorCode();
            Logger.error("--ForumExchangeActivity--", "serviceTokenAuth:onError :: errCode=" + errCode + ",reason:" + errStatus.getErrorReason());
            // error clear cookies;
            AppUtils.clearCookies(activity);
            // If AppUtils holds no account, one is rebuilt from the stored userID, which also sets
            // the activity's static field, so that logout can still be called.
            if (null == AppUtils.getCloudAccount())
            {
                ForumExchangeActivity.cloudAccount = CloudAccount.getCloudAccountByUserID(
                        activity, activity.settings.getAccountName("userID"));
                AppUtils.setCloudAccount(ForumExchangeActivity.cloudAccount);
            }
            if (null != AppUtils.getCloudAccount())
            {
                AppUtils.getCloudAccount().logout(activity);
            }
            PreferenceStore.getInstance();
            PreferenceStore.setAccountName("an", PreferenceStore.GUEST_ACCOUNT);
            AppUtils.setServiceUrl("");
            AppUtils.resetUpdateFlags();
            // The login label makes the next tap on the button open the account chooser.
            activity.loginButton.setText(activity
                    .getString(R.string.msg_login));
            activity.badgeView
                    .setVisibility(AppUtils.isAnyUpdate() ? View.VISIBLE
                            : View.INVISIBLE);
            // Cleared so the next onResume does not start a forum login for the dropped account.
            AppUtils.setFeedbackSupported(false);

            // Error code 5 gets the token message; every other code gets the account message.
            if (5 == errCode)
            {
                Toast.makeText(activity, activity
                                .getString(R.string.server_error_token),
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(activity, activity
                                .getString(R.string.server_error_account),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Callback interface for when the method is used successfully.
     *
     * @param serviceToken the result bundle of the authentication.
     */
    @Override
    public void onFinish(Bundle serviceToken)
    {
        // Bundle.getBoolean gives false for a missing key, so a result without "isSuccess" logs
        // nothing.
        if (serviceToken.getBoolean("isSuccess"))
        {
            Logger.error("--ForumExchangeActivity--", "serviceTokenAuth success");
        }
    }
}
