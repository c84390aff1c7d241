/*
 * Timer task that, when it fires on the timer's thread, posts message 26 to the activity's
 * handler, so the timeout is handled on the UI thread, where the waiting views are reset.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.os.Message;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
        final CenterServiceDescriptionActivity activity;

        TimeoutTask(CenterServiceDescriptionActivity activity) {
            this.activity = activity;
        }

    @Override
        public final void run() {
            Message message = new Message();
            message.what = 26;
            activity.handler.sendMessage(message);
        }
    }
