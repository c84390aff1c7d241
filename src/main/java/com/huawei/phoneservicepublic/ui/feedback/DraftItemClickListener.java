/*
 * Opens the tapped draft for editing. The adapter item at the clicked position is taken as a
 * DraftRecord, and its id and type go to FeedbackEditActivity.launch.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.phoneservicepublic.feedback.DraftRecord;

final class DraftItemClickListener implements AdapterView.OnItemClickListener {

    final FeedbackDraftActivity activity;

    DraftItemClickListener(FeedbackDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // The cast holds only while the adapter contains DraftRecord items.
        DraftRecord draft = (DraftRecord) activity.draftAdapter
                .getItem(position);

        FeedbackEditActivity.launch(activity.activity, activity.context,
                draft.getId(), draft.getType());
    }
}
