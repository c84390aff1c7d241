/*
 * Consumes every long click by returning true, so the WebView's default long-press handling never
 * runs.
 */
package com.huawei.phoneservicepublic.ui.useskill;

import android.view.View;

final class NoOpLongClickListener implements View.OnLongClickListener {
    NoOpLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View sender) {
        return true;
    }
}
