/*
 * Toggles system-report capture for the draft from a click. The report check box is flipped,
 * system info is dumped only when enabling, and the draft's report flag is inverted.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.View;

import com.huawei.phoneservicepublic.util.CommonUtils;

final class ReportCheckToggleListener implements View.OnClickListener {

    final FeedbackEditActivity activity;

    ReportCheckToggleListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reportCheckBox.setChecked(!activity.reportCheckBox.isChecked());

        boolean isEnabled = !activity.draft.isReport();

        if (isEnabled) {
            CommonUtils.dumpSystemInfo("/phoneservice/log/report");
        }

        activity.draft.setReportEnabled(isEnabled);
    }
}
