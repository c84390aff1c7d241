/*
 * Dispatches the feedback popup menu by item id. The draft box opens through
 * FeedbackDraftActivity's static launcher, and the records list is started with an explicit intent
 * from the outer activity; both report the click as consumed.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.phoneservicepublic.R;

/**
 * The feedback popup: the draft box or the list of sent feedback.
 */
final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final FeedbackMenuActivity activity;

    MenuItemClickListener(FeedbackMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.draft_box:
                FeedbackDraftActivity.launch(activity.activity, activity.activityContext);
                return true;
            case R.id.feedback_records:
                Intent intent = new Intent(activity.activityContext, FeedbackRecordActivity.class);
                activity.startActivity(intent);
                return true;
            default:
                // Any other id returns false, so PopupMenu does not count the click as handled.
                return false;
        }
    }
}
