/*
 * Flips the draft's logcat flag on click without touching any check box. When the flag turns on,
 * logcat is dumped to the fixed path before the flag is set.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.View;

import com.huawei.phoneservicepublic.util.CommonUtils;

final class LogcatOnlyToggleListener implements View.OnClickListener {

    final FeedbackEditActivity activity;

    LogcatOnlyToggleListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean isEnabled = !activity.draft.isLogcat();

        if (isEnabled) {
            CommonUtils.dumpLogcat("/phoneservice/log/logcat");
        }

        activity.draft.setLogcatEnabled(isEnabled);
    }
}
