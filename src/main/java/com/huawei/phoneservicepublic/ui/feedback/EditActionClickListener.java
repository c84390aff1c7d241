/*
 * Passes a click on its view straight to FeedbackEditActivity.handleAction, with no checks of its
 * own.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.View;

final class EditActionClickListener implements View.OnClickListener {

    final FeedbackEditActivity activity;

    EditActionClickListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleAction();
    }
}
