/*
 * Validates the description typed in the feedback editor, and only on success copies description
 * and contact into the editor's draft and opens the preview for that draft and its id; a failed
 * check shows a short toast instead.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.View;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;

final class OpenPreviewListener implements View.OnClickListener {

    final FeedbackEditActivity activity;

    OpenPreviewListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Without a context no toast or preview can be shown, so the click is ignored.
        if (activity.context == null) {
            return;
        }

        // The text is read once, so both checks and the stored value see the same string.
        String desc = activity.descriptionInput.getText().toString();

        // Whitespace-only text counts as empty. The 500 limit applies to the untrimmed length, so
        // surrounding spaces count toward it.
        if (desc.trim().isEmpty()) {
            Toast.makeText(activity.context,
                    activity.context.getString(R.string.feedback_toast_2),
                    Toast.LENGTH_SHORT).show();
        } else if (desc.length() > 500) {
            // Example: 501 characters land here even if some are spaces; exactly 500 passes.
            Toast.makeText(activity.context,
                    activity.context.getString(R.string.feedback_toast_8),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Description and contact reach the draft only after validation passes. The text is
            // stored untrimmed.
            activity.draft.setDescription(desc);

            // The contact field is never validated and is stored as typed, even when empty.
            activity.draft.setContact(activity.contactInput.getText().toString());

            // launch preview activity
            FeedbackPreviewActivity.start(activity.activity, activity.context,
                    activity.draft, activity.draftId);
        }
    }
}
