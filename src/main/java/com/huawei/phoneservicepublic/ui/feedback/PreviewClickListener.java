package com.huawei.phoneservicepublic.ui.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackImageCompressor;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackNotifier;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackUploadTask;
import com.huawei.phoneservicepublic.model.b.UploadRequestBuilder;
import com.huawei.phoneservicepublic.threadpool.ThreadPoolManager;
import com.huawei.phoneservicepublic.util2.CommonUtils;

/**
 * The preview's send button: uploads the previewed report, or keeps it as a draft when offline,
 * then returns "sent" so the editor closes as well.
 */
final class PreviewClickListener implements View.OnClickListener {

    final FeedbackPreviewActivity activity;

    PreviewClickListener(FeedbackPreviewActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if ((network != null) && network.isConnected()) {
            FeedbackNotifier.show(activity.context, 0, null);
            ThreadPoolManager.getInstance().execute(
                    new FeedbackUploadTask(activity.baseInfo, activity.draftId));
        } else {
            FeedbackImageCompressor.submitRecord(new UploadRequestBuilder(activity.baseInfo,
                    CommonUtils.getCurrentTimeString(), 0).setPriority(activity.draftId).build());
            Toast.makeText(activity.context, activity.getString(R.string.connect_server_failed),
                    Toast.LENGTH_SHORT).show();
            FeedbackNotifier.show(activity.context, 3, null);
        }
        Intent result = new Intent();
        result.putExtra("sent", true);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
