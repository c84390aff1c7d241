/*
 * Handles the draft screen's popup menu. The delete-all item opens the clear-drafts confirmation
 * only when the adapter has items, so an empty list gets no dialog.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.phoneservicepublic.R;

final class DraftMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final FeedbackDraftActivity activity;

    DraftMenuClickListener(FeedbackDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.draft_delete_all:
            if (!activity.draftAdapter.isEmpty()) {
                FeedbackDraftActivity.showClearDraftDialog(activity);
            }
            break;
        default:
            break;
        }

        // Every item, matched or not, is reported as handled.
        return true;
    }
}
