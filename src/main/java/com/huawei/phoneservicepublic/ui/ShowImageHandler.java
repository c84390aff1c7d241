/*
 * Makes the settings screen's detect_new_image view visible when it receives message 3.
 */
package com.huawei.phoneservicepublic.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.phoneservicepublic.R;

final class ShowImageHandler extends Handler {
    final Settings settings;

    ShowImageHandler(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 3 acts, revealing the image view.
        if (msg.what == 3) {
            // Handler() binds to the constructing thread's looper, where this view update then
            // runs.
            settings.findViewById(R.id.detect_new_image).setVisibility(View.VISIBLE);
        }
    }
}
