/*
 * Runs on the settings screen's message queue: messages 1 and 12 close the screen, 13 requests
 * user info again for the session user and account name, and any other code does nothing here.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages sent to the settings screen.
 *
 */
class SettingsHandler extends Handler {
    final PIMSettings settings;

    SettingsHandler(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            settings.finish();
            break;
        case 12:
            settings.finish();
            break;
        case 13:
            PIMSettings.requestUserInfo(settings, settings.getSessionUserId(), settings.accountName);
            break;
        default:
            break;
        }
        // The base handler runs after every message, including codes not matched above.
        super.handleMessage(message);
    }
}
