/*
 * Clears every saved feedback draft when the dialog button is clicked. Rows are deleted from
 * FeedbackDraftTable first, then the list adapter is emptied and redrawn, and the empty view is
 * shown.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.content.DialogInterface;
import android.view.View;

import com.huawei.phoneservicepublic.feedback.db.FeedbackDraftTable;

final class DraftClearDialogListener implements DialogInterface.OnClickListener {

    final FeedbackDraftActivity activity;

    DraftClearDialogListener(FeedbackDraftActivity activity) {
        this.activity = activity;
    }

    /**
     * whichButton is ignored, so any button given this listener clears all drafts.
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // delete all records
        FeedbackDraftTable.deleteAll();

        // remove all records in listview
        activity.draftAdapter.clear();
        activity.draftAdapter.notifyDataSetChanged();

        // set empty text view visible
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
