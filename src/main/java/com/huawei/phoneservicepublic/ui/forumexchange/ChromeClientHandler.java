/*
 * Mirrors the WebView's load progress on the activity's progress bar, keeping the bar visible
 * while a page loads and hiding it once progress reaches 100.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChromeClientHandler extends WebChromeClient {

    final ForumExchangeActivity activity;

    ChromeClientHandler(ForumExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        this.activity.progressBar.setProgress(newProgress);
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        if (100 == newProgress) {
            this.activity.progressBar.setVisibility(View.INVISIBLE);
        } else {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
