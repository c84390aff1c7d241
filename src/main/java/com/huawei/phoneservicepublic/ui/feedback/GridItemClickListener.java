/*
 * Turns a tap on a feedback category into a new report: the tapped position indexes the activity's
 * feedbackTypes list, that entry is mapped to a type index, and the editor is launched with that
 * type.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.phoneservicepublic.feedback.ProblemTypes;

/**
 * A tapped category opens the editor for a new report of that type.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final FeedbackMenuActivity activity;

    GridItemClickListener(FeedbackMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type = ProblemTypes.indexOfType(activity.feedbackTypes.get(position));
        FeedbackEditActivity.launch(activity.activity, activity.activityContext, 0, type);
    }
}
