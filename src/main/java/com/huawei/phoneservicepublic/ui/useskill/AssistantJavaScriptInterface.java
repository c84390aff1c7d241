/*
 * Exposes methods to a WebView page's JavaScript: the page can close the owning activity and read
 * the skin colour string held by AssistantActivity.
 */
package com.huawei.phoneservicepublic.ui.useskill;

import android.app.Activity;
import android.webkit.JavascriptInterface;

class AssistantJavaScriptInterface {
    private Activity hostActivity = null;

    final AssistantActivity activity;

    AssistantJavaScriptInterface(AssistantActivity activity, Activity owner) {
        this.activity = activity;
        this.hostActivity = owner;
    }

    @JavascriptInterface
    public void setOwnPage() {
    }

    @JavascriptInterface
    public void returnMenu() {
        // hostActivity is null when the constructor received null, and then the call does nothing.
        if (this.hostActivity != null) {
            this.hostActivity.finish();
        }
    }

    @JavascriptInterface
    public void searchContent(int componentId) {
    }

    @JavascriptInterface
    public String getSkinHexColor() {
        return this.activity.skinHexColor;
    }
}
