/*
 * Opens PrivacyActivity from the help center. FLAG_ACTIVITY_CLEAR_TOP closes the activities above
 * an existing PrivacyActivity in the task instead of stacking another one on top.
 */
package com.huawei.phoneservicepublic.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.phoneservicepublic.ui.privacy.PrivacyActivity;

final class PrivacyClickListener implements View.OnClickListener {
    final HelpCenterActivity activity;

    PrivacyClickListener(final HelpCenterActivity helpCenterActivity) {
        activity = helpCenterActivity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent i = new Intent();
        i.setClass(activity, PrivacyActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }
}
