/*
 * Handles the result of UserInfoTask on the activity's message handler and writes it into the
 * activity's package fields. For message 1004 with info, it updates the AppUtils update flags and
 * the badge, opens AccountInfo if the account button was waiting, and schedules the next refresh.
 * With no info, it starts service token authentication, whose result goes to TokenAuthCallback. In
 * both cases it turns the login button back on and clears isGetInfo so the next fetch can run.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.phoneservicepublic.server.forum.ForumMyInfo;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * Defines a handler class used to handle the result of the user info task.
 */
final class ForumMessageHandler extends Handler {
    /**
     * Activity.
     */
    private final ForumExchangeActivity activity;

    /**
     * Constructor for parameters.
     *
     * @param activity obtains the Activity instance.
     */
    ForumMessageHandler(final ForumExchangeActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be called when the info tast is finished.
     *
     * @param msg contains the results of the info task.
     */
    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and then isGetInfo stays set.
        if (1004 == msg.what) {
            activity.userInfo = (ForumMyInfo) msg.obj;
            // active refresh thread
            if (activity.userInfo != null) {
                AppUtils.setUpdateAvailable(activity.userInfo.getUpdateAvailable());
                AppUtils.setContentUpdate(activity.userInfo.getContentUpdate());
                AppUtils.setAppUpdate(activity.userInfo.getAppUpdate());
                AppUtils.refreshAnyUpdate();

                if (AppUtils.isAnyUpdate()) {
                    activity.badgeView.setVisibility(View.VISIBLE);
                } else {
                    activity.badgeView.setVisibility(View.INVISIBLE);
                }
                if (activity.isClickAccountButton) {
                    Logger.info("--ForumExchangeActivity--", "mIsClickAccountButton is true will show accountinfo");
                    Intent intent = new Intent(activity,
                            AccountInfo.class);
                    intent.putExtra("userinfo", activity.userInfo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    activity.isClickAccountButton = false;
                }

                // infoRefreshTask runs again 120000 ms, two minutes, after each successful result.
                activity.handler.postDelayed(activity.infoRefreshTask, 120000L);

            } else {
                // The pending AccountInfo open is dropped, because there is no info to show.
                activity.isClickAccountButton = false;
                CloudAccount.serviceTokenAuth(
                        activity,
                        "com.huawei.phoneservicepublic",
                        AppUtils.getVersionTag(),
                        AppUtils.getUpdateState(),
                        activity.tokenRequestHandler);
            }

            // Turns back on the button that loginToForum or onClick disabled.
            activity.loginButton.setEnabled(true);

            Logger.debug("--ForumExchangeActivity--", "isGettingInfo == false info is finished");
            activity.isGetInfo = false;
        }
    }
}
