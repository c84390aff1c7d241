/*
 * Flips the draft's report flag on click and leaves any check box as it is. Turning it on first
 * dumps system info to the fixed report path.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.View;

import com.huawei.phoneservicepublic.util.CommonUtils;

final class ReportOnlyToggleListener implements View.OnClickListener {

    final FeedbackEditActivity activity;

    ReportOnlyToggleListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean isEnabled = !activity.draft.isReport();
        if (isEnabled) {
            CommonUtils.dumpSystemInfo("/phoneservice/log/report");
        }
        activity.draft.setReportEnabled(isEnabled);
    }
}
