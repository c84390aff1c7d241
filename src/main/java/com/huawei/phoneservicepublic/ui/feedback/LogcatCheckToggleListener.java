/*
 * Toggles logcat capture for the draft from a click. The check box is flipped, logcat is dumped to
 * a fixed path only when capture turns on, and the draft's flag is inverted.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.View;

import com.huawei.phoneservicepublic.util.CommonUtils;

final class LogcatCheckToggleListener implements View.OnClickListener {

    final FeedbackEditActivity activity;

    LogcatCheckToggleListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.logcatCheckBox.setChecked(!activity.logcatCheckBox.isChecked());

        boolean isEnabled = !activity.draft.isLogcat();

        if (isEnabled) {
            CommonUtils.dumpLogcat("/phoneservice/log/logcat");
        }

        activity.draft.setLogcatEnabled(isEnabled);
    }
}
