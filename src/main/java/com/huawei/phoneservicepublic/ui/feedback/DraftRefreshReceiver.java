/*
 * Reloads the draft list when a broadcast arrives. The adapter is emptied, refilled from
 * FeedbackDraftTable.queryDrafts and redrawn, the empty view follows the result, and draft
 * notifications are then cancelled.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.phoneservicepublic.logic.feedback.FeedbackNotifier;
import com.huawei.phoneservicepublic.feedback.db.FeedbackDraftTable;

final class DraftRefreshReceiver extends BroadcastReceiver {

    final FeedbackDraftActivity activity;

    DraftRefreshReceiver(FeedbackDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.draftAdapter.clear();
        activity.draftAdapter.setProblems(FeedbackDraftTable.queryDrafts());
        activity.draftAdapter.notifyDataSetChanged();

        // GONE when at least one draft came back, so the view takes no space; VISIBLE when the
        // query gave none.
        if (!activity.draftAdapter.isEmpty()) {
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }

        FeedbackNotifier.cancelDraftNotifications();
    }
}
