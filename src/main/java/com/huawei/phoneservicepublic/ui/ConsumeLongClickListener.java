/*
 * Swallows long clicks on the view it is attached to. Returning true from onLongClick reports the
 * event as handled, so no further long-press handling, such as a context menu, runs.
 */
package com.huawei.phoneservicepublic.ui;

import android.view.View;

/**
 * The listener for long click events to WebView in the activity of ContentActivity
 *
 */
final class ConsumeLongClickListener implements View.OnLongClickListener {

    /**
     * Create a consume long click event listener
     */
    ConsumeLongClickListener() {}

    @Override
    public final boolean onLongClick(final View view) {
        return true;
    }
}
