package com.huawei.phoneservicepublic.ui.feedback;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackImageCompressor;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackNotifier;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackUploadTask;
import com.huawei.phoneservicepublic.feedback.ProblemReport;
import com.huawei.phoneservicepublic.feedback.DraftRecordBuilder;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.CommonUtils;
import com.huawei.phoneservicepublic.threadpool.ThreadPoolManager;

/**
 * Validates the draft, then either uploads it or stores it for a later upload. Both paths finish
 * the editor.
 */
final class SubmitFeedbackListener implements View.OnClickListener {

    final FeedbackEditActivity activity;

    SubmitFeedbackListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This is checked first. With no network, nothing is validated, the keyboard stays up and
        // the activity stays open.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            Toast.makeText(activity, R.string.connect_server_failed,
                    Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.hideKeyboard(activity);
            if (activity.context == null) {
                return;
            }

            String desc = activity.descriptionInput.getText().toString();

            // Same rules as the preview: blank text is rejected, and so is text over 500
            // characters counted before trimming.
            if (desc.trim().isEmpty()) {
                Toast.makeText(activity.context,
                        activity.context.getString(R.string.feedback_toast_2),
                        Toast.LENGTH_SHORT).show();
            } else if (desc.length() > 500) {
                Toast.makeText(activity.context,
                        activity.context.getString(R.string.feedback_toast_8),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The draft is updated before either path, so both the upload task and the stored
                // record carry the current text.
                activity.draft.setDescription(desc);

                activity.draft.setContact(activity.contactInput.getText()
                        .toString());

                send(activity, activity.draft, activity.draftId);
                // The activity finishes on either path; an upload runs on a pool thread.
                activity.finish();
            }
        }
    }

    /**
     * Uploads the report on a pool thread, or, with no network active, keeps it for a later upload.
     * This is a second check through ConnectivityManager, and getActiveNetworkInfo returns null when
     * no network is active. If it fails after the first check passed, the report is kept for later
     * rather than dropped.
     */
    static void send(Activity activity, ProblemReport report, int draftId) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if ((network != null) && network.isConnected()) {
            // Shown before the upload is queued: each notification cancels the others, so the
            // upload's own notification must come after this one.
            FeedbackNotifier.show(activity, 0, null);
            // add task to threadpool to upload record
            ThreadPoolManager.getInstance().execute(new FeedbackUploadTask(report, draftId));
        } else {
            // no connection: keep the record for a later upload
            FeedbackImageCompressor.submitRecord(new DraftRecordBuilder(report,
                    CommonUtils.getCurrentTimeString(), 0).setId(draftId).build());
            Toast.makeText(activity, activity.getString(R.string.connect_server_failed),
                    Toast.LENGTH_SHORT).show();
            FeedbackNotifier.show(activity, 3, null);
        }
    }
}
