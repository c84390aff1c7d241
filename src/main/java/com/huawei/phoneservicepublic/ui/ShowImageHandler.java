package com.huawei.phoneservicepublic.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ShowImageHandler extends Handler {
    final Settings settings;

    ShowImageHandler(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 3 acts: 0 is View.VISIBLE, revealing the image view.
        if (msg.what == 3) {
            ((ImageView) settings.findViewById(2131493161)).setVisibility(0);
        }
    }
}
