/*
 * Handles the retry button on the no-network screen. It swaps the blocker for the loading view and
 * posts -101 to the activity's handler; SearchResultHandler treats -101 as a request to search
 * again.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.view.View;

/**
 * the retry click action
 */
final class RetryClickListener
implements View.OnClickListener
{
    /**
     * context reference
     */
    final SearchResultActivity activity;

    /**
     * the only constructor
     */
    RetryClickListener(final SearchResultActivity activity)
    {
        this.activity = activity;
    }

    /**
     * the implementation of action
     */
    @Override
    public final void onClick(final View view)
    {
        // hide network layout
        this.activity.noNetworkLayout.setVisibility(View.GONE);
        // show loading icon
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        // retry loading results
        this.activity.handler.sendEmptyMessage(-101);
    }
}
