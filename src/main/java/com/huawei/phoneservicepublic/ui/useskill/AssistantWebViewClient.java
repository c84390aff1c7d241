/*
 * Logs page finishes and load errors for AssistantActivity when Logger.isLoggable(2) holds, and on
 * the first error reloads the page from the component path kept in PreferenceStore.
 */
package com.huawei.phoneservicepublic.ui.useskill;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.util.Logger;

final class AssistantWebViewClient extends WebViewClient {
    final AssistantActivity activity;

    AssistantWebViewClient(AssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (Logger.isLoggable(2)) {
            Log.i("AssistantActivity", "onPageFinished url: " + url);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (Logger.isLoggable(2)) {
            Log.i("AssistantActivity", "onReceivedError failingUrl: " + failingUrl);
        }
        // Retry once from the fallback component path
        if (!this.activity.errorReceived) {
            // Setting the flag before reloading means a failure of the fallback page ends here
            // instead of reloading in a loop; AssistantActivity clears it on each onCreate.
            this.activity.errorReceived = true;
            this.activity.webView.loadUrl(new StringBuilder(String.valueOf(PreferenceStore.getInstance().getComponentPath(this.activity.pageInfo.getComponentId()))).append(this.activity.pageInfo.getUrl()).toString());
        }
    }
}
