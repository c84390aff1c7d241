/*
 * Hands the preview's base info and draft id to SubmitFeedbackListener.send, then finishes the
 * preview with RESULT_OK and a true "sent" extra for the caller.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The preview's send button: uploads the previewed report, or keeps it as a draft when offline,
 * then returns "sent" so the editor closes as well.
 */
final class PreviewSendListener implements View.OnClickListener {

    final FeedbackPreviewActivity activity;

    PreviewSendListener(FeedbackPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SubmitFeedbackListener.send(activity, activity.baseInfo, activity.draftId);
        // The result is returned after every send call, because send's outcome is not checked
        // here.
        Intent result = new Intent();
        result.putExtra("sent", true);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
